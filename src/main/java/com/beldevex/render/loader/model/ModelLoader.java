/*
 * Parses a binary model stream into trees of EntityNode objects, collecting skeletons, their
 * timeline definitions and mesh animation groups along the way. load reads the header, then
 * readNode recurses through each tree. Mesh payloads go to readMesh, which uses readSprites and
 * readKeyFrame, and skeleton payloads go to buildSkeleton and readBone. After all trees are read,
 * linkAnimations copies key-frame data onto matching skeleton bones. Results accumulate in the
 * instance's lists. The static lastTextureName and the shared VectorPool vectors carry state
 * between calls, so pooled vectors must be consumed before reset.
 */
package com.beldevex.render.loader.model;

import com.beldevex.engine.Engine;
import com.beldevex.engine.scene.Bone;
import com.beldevex.engine.scene.BoneAnimation;
import com.beldevex.engine.scene.Skeleton;
import com.beldevex.engine.scene.SkeletonData;
import com.beldevex.engine.scene.TimedPose;
import com.beldevex.math2.MathUtil;
import com.beldevex.math2.Vector3;
import com.beldevex.mesh.IndexBuffer;
import com.beldevex.mesh.Mesh;
import com.beldevex.mesh.TexCoordBuffer;
import com.beldevex.mesh.Vector3Buffer;
import com.beldevex.mesh.VertexData;
import com.beldevex.render.loader.StreamReader;
import com.beldevex.resource.Texture;
import com.beldevex.scene.EntityNode;
import com.beldevex.scene.MeshEntity;
import com.beldevex.render2.Registry;
import com.beldevex.render2.RenderNode;
import com.beldevex.render2.RenderScene;
import com.beldevex.render2.RenderSprite;
import com.beldevex.engine.util.VectorPool;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class ModelLoader {

	private static ModelLoader instance;
	
	public static ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
	/**
	 * Name from the last sprite record read by readSprites. readMesh uses it to find the
	 * RenderScene, so it must run after readSprites for the same mesh.
	 */
	private static String lastTextureName;
	
	/**
	 * Per-instance results that keep growing across load calls until clear empties them.
	 */
	public ArrayList skeletons;
	public ArrayList skeletonDefs;
	public ArrayList nodes;
	public ArrayList animations;
	
	public ModelLoader() {
		
		this.skeletons = new ArrayList();
		this.skeletonDefs = new ArrayList();
		this.nodes = new ArrayList();
		this.animations = new ArrayList();
	}
	
	/**
	 * Reads the whole bone hierarchy from the root record; timelines found along the way are added
	 * to outDefinition.
	 */
	private Skeleton buildSkeleton(SkeletonData outDefinition, InputStream source) throws IOException {
		
		Skeleton result = new Skeleton();
		
		Bone rootBone = readBone(outDefinition, source);
		
		result.setRoot(rootBone);
		
		return result;
	}
	
	public static ModelLoader getInstance() {
		
		return instance;
	}
	
	/**
	 * Reads translation, rotation in degrees and scale into the pool's shared vectors; reset is
	 * called only after all three setters have received them.
	 */
	private static void readNodeTransform(InputStream input, EntityNode node) throws IOException {
		
		VectorPool vectors = VectorPool.getInstance();
		
		Vector3 translation = StreamReader.readVector3(input, vectors.translation);
		Vector3 rotation = StreamReader.readVector3(input, vectors.rotation);
		Vector3 scale = StreamReader.readVector3(input, vectors.scale);
		
		node.setTranslationVector(translation);
		node.setRotationDegrees(rotation);
		node.setScale(scale);
		
		vectors.reset();
	}
	
	/**
	 * Record: long id, string name, little-endian node id, translation, rotation and scale
	 * vectors, a frame count followed by that many timed poses, then a child count followed by
	 * that many nested bone records. Children are read depth-first, so a child's whole subtree
	 * comes before its next sibling.
	 */
	private static Bone readBone(SkeletonData definition, InputStream input) throws IOException {
		
		Bone bone = new Bone();
		
		bone.setId(StreamReader.readLong(input));
		bone.setName(StreamReader.readString(input));
		bone.setNodeId(StreamReader.readLittleEndianInt(input));
		
		// One pooled vector serves all three reads and each read overwrites it, so each setter is
		// called before the next read.
		Vector3 buffer = Vector3.obtain();
		
		bone.setTranslationVector(StreamReader.readVector3(input, buffer));
		bone.setRotationDegrees(StreamReader.readVector3(input, buffer));
		bone.setScale(StreamReader.readVector3(input, buffer));
		
		Vector3.release(buffer);
		
		int framesCount = StreamReader.readLittleEndianInt(input);
		
		// A timeline is created only when there are frames; prepare runs after all keyframes are
		// added and before attach.
		if(framesCount > 0) {
			
			BoneAnimation timeline = new BoneAnimation();
			
			for(int i = 0; i < framesCount; i++) {
				
				timeline.addKeyframe(readTimedPose(input));
			}
			
			timeline.prepare();
			timeline.attach(bone);
			
			definition.addTimeline(timeline);
		}
		
		int childCount = StreamReader.readLittleEndianInt(input);
		
		if(childCount > 0) {
			
			for(int i = 0; i < childCount; i++) {
				
				Bone child = readBone(definition, input);
				
				bone.addChild(child);
				child.setOwner(bone);
			}
		}
		
		return bone;
	}
	
	/**
	 * Record: big-endian type, long id, string name, transform, a payload chosen by type, then a
	 * little-endian child count followed by nested node records. Types other than MESH and
	 * SKELETON, such as NULL, carry no payload, so the child count comes right after the
	 * transform.
	 */
	private EntityNode readNode(InputStream input) throws IOException {
		
		EntityNode node = new EntityNode();
		
		int type = StreamReader.readBigEndianInt(input);
		long id = StreamReader.readLong(input);
		String name = StreamReader.readString(input);
		
		node.name = name;
		node.id = id;
		
		readNodeTransform(input, node);
		
		if(type == NodeType.MESH.getValue()) {
			
			readMesh(input, node);
		}
		else if(type == NodeType.SKELETON.getValue()) {
			
			SkeletonData skeletonDef = new SkeletonData();
			
			// Skeletons and their definitions are appended together, so the same index in both
			// lists refers to one skeleton.
			Skeleton skeleton = buildSkeleton(skeletonDef, input);
			this.skeletons.add(skeleton);
			this.skeletonDefs.add(skeletonDef);
		}
			
		int childCount = StreamReader.readLittleEndianInt(input);
	
		if(childCount > 0) {
			
			for(int i = 0; i < childCount; i++) {
				
				EntityNode childNode = readNode(input);
				node.addChild(childNode);
			}
		}
		
		return node;
	}
	
	
	/**
	 * Layout: vertex count and vectors, index count and ints, a count and that many 16-bit
	 * indices, a float count and positions, a discarded block list, texture-coordinate blocks, a
	 * discarded float buffer, sprite records, then an animation count and key frames. Every field
	 * is consumed in this order even when unused, because the next record follows directly.
	 */
	private void readMesh(InputStream in, EntityNode node) throws IOException {
		
		int vertexCount = StreamReader.readBigEndianInt(in);
		
		Vector3[] refs = StreamReader.readVector3Array(in, vertexCount);

		int indexCount = StreamReader.readBigEndianInt(in);
		
		int[] indices = StreamReader.readIntArray(in, indexCount);

		int faceCount = StreamReader.readBigEndianInt(in);
		
		// Same bound as byteLength with an element size of 2, so faceCount * 2 cannot overflow.
		if(faceCount < 0 || faceCount > Integer.MAX_VALUE / 2) {
			
			throw new IOException("Invalid face count: " + faceCount);
		}
		
		byte[] indexBytes = new byte[faceCount * 2];
		
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(faceCount * 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		
	
		new DataInputStream(in).readFully(indexBytes, 0, faceCount * 2);
		
		byteBuffer.put(indexBytes);
		
		// Rewinding after put lets asShortBuffer view all faceCount shorts.
		byteBuffer.rewind();
		ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		shortBuffer.position(0);
		
		int vertexComponentCount = StreamReader.readBigEndianInt(in);
		FloatBuffer positionsBuffer = StreamReader.readFloatBuffer(in, vertexComponentCount);
		
		// read and discarded
		StreamReader.readBlocks(in);
		
		ArrayList texCoordBlocks = StreamReader.readBlocks(in);
		
		// read and discarded
		StreamReader.readFloatBuffer(in, StreamReader.readBigEndianInt(in));
		
		RenderNode sprite = readSprites(in);
		
		Vector3Buffer vertexBuffer = new Vector3Buffer(positionsBuffer, faceCount);
		// Only the first texture-coordinate block is used, so the stream must contain at least
		// one.
		TexCoordBuffer texCoordsBuffer = new TexCoordBuffer((FloatBuffer) texCoordBlocks.get(0), faceCount);
		
		VertexData vertexData = new VertexData(vertexBuffer, texCoordsBuffer, null, null);
		// The short count is divided by three: 36 shorts give 12.
		IndexBuffer indexBuffer = new IndexBuffer(shortBuffer, faceCount / 3);
		
		Mesh mesh = new Mesh(vertexData, indexBuffer);
		mesh.handle = node.id;
		mesh.name = node.name;
		
		int animationCount = StreamReader.readBigEndianInt(in);
		
		AnimationGroup animationGroup;
		
		// Groups are stored only for meshes with key frames, so every stored group has at least
		// one frame, which linkAnimations relies on.
		if(animationCount > 0) {
			
			animationGroup = new AnimationGroup();
			animationGroup.ownerId = node.id;
			
			for(int i = 0; i < animationCount; i++) {
				
				KeyFrame keyFrame = readKeyFrame(in);
				keyFrame.ownerId = node.id;
				
				animationGroup.frames.add(keyFrame);
			}
			
			this.animations.add(animationGroup);
			
			// The raw vectors and int indices are attached only to animated meshes.
			mesh.indices = indices;
			mesh.points = refs;
		}
		
		
		
		mesh.getVertexData().rewind();
		mesh.getIndexData().rewind();
		
		MeshEntity meshEntity = new MeshEntity();
		meshEntity.setMesh(mesh);
		
		if(sprite != null) {
			
			// A name not found in the Registry gets a new RenderScene.
			RenderScene sp = Registry.getInstance().find(lastTextureName);
			
			if(sp == null) {
				
				sp = new RenderScene();
			}
			
			sp.addNode(sprite);
			
			meshEntity.setPose(sp);
		}
		else {
			
			// A mesh with no sprite records is hidden.
			node.setVisible(false);
		}
		
		node.setEntity(meshEntity);
	}
	
	/**
	 * Record: bone id, bone index, a count, that many ints and floats, then start and end transforms.
	 * The end vectors use their own pool slots.
	 */
	private static KeyFrame readKeyFrame(InputStream input) throws IOException {
		
		VectorPool vectors = VectorPool.getInstance();
		
		KeyFrame result = new KeyFrame();
		
		result.boneId = StreamReader.readLong(input);
		result.boneIndex = StreamReader.readLittleEndianInt(input);
		
		int indicesCount = StreamReader.readLittleEndianInt(input);
		
		result.indices = StreamReader.readIntArray(input, indicesCount);
		result.weights = StreamReader.readFloatArray(input, indicesCount);
		
		Vector3 translation = StreamReader.readVector3(input, vectors.translation);
		Vector3 rotation = StreamReader.readVector3(input, vectors.rotation);
		Vector3 scale = StreamReader.readVector3(input, vectors.scale);
		
		result.startPose.compose(scale, rotation, translation);
		
		translation = StreamReader.readVector3(input, vectors.endTranslation);
		rotation = StreamReader.readVector3(input, vectors.endRotation);
		scale = StreamReader.readVector3(input, vectors.endScale);

		result.endPose.compose(scale, rotation, translation);
		
		// Reset after both compose calls, since all six pooled vectors are in use until then.
		vectors.reset();
		
		return result;
	}
	
	/**
	 * Runs after every node is read, so skeletons and groups from anywhere in the file can be
	 * paired. A group matches when its first frame's boneId names a bone in the skeleton.
	 */
	private void linkAnimations() {
		
		for(Object skeletonObject : this.skeletons) {
			
			Skeleton skeleton = (Skeleton) skeletonObject;
			
			for(Object groupObject : this.animations) {
				
				AnimationGroup animationGroup = (AnimationGroup) groupObject;
				
				// Only the first frame decides the match. Every other frame of a matching group
				// must also name a bone in this skeleton, because the lookup result is used
				// without a null check. A group matching several skeletons is applied to each one.
				KeyFrame headFrame = (KeyFrame) animationGroup.frames.get(0);
				
				if(skeleton.findById(headFrame.boneId) != null) {
					
					for(Object frameObject : animationGroup.frames) {
						
						KeyFrame keyFrame = (KeyFrame) frameObject;
						
						Bone bone = skeleton.findById(keyFrame.boneId);
						bone.indices = keyFrame.indices;
						bone.weights = keyFrame.weights;
						bone.setIndex(keyFrame.boneIndex);
						
						// The start transform becomes the pose matrix and the end transform the
						// bind matrix.
						bone.poseMatrix = keyFrame.startPose;
						bone.bindMatrix = keyFrame.endPose;
					}
				}
			}
		}
	}
	
	/**
	 * Record: long time, then translation, rotation and scale; each vector is a fresh object
	 * rather than a pooled one.
	 */
	private static TimedPose readTimedPose(InputStream input) throws IOException {
		
		long time = StreamReader.readLong(input);
		
		Vector3 translation = StreamReader.readVector3(input, new Vector3());
		Vector3 rotation = StreamReader.readVector3(input, new Vector3());
		Vector3 scale = StreamReader.readVector3(input, new Vector3());
		
		return new TimedPose(time, translation, rotation, scale);
	}
	
	/**
	 * Reads sprite records until a long marker of -1; each record holds a texture name, then
	 * origin x and y and scale x and y as native-order floats. Returns null when no record was
	 * read, which tells readMesh to hide the node.
	 */
	private static RenderNode readSprites(InputStream input) throws IOException {
		
		RenderNode result = new RenderNode();
		
		long marker = StreamReader.readLong(input);
		
		while(marker != -1) {
			
			String textureName = StreamReader.readString(input);
			
			
			float originX = StreamReader.readFloat(input);
			float originY = StreamReader.readFloat(input);
			
			float scaleX = StreamReader.readFloat(input);
			float scaleY = StreamReader.readFloat(input);

			RenderSprite sprite = new RenderSprite();
			sprite.setOrigin(originX, originY);
			sprite.setScale(scaleX, scaleY);
			
			// Visibility is set only for a non-trivial origin or scale: origin (0, 0.0005) with
			// scale (1, 1) leaves the sprite's default, while origin (0.002, 0) makes it visible.
			if(MathUtil.abs(originX) > 0.001 || MathUtil.abs(originY) > 0.001 || scaleX != 1 || scaleY != 1) {
				
				sprite.setVisible(true);
			}
			
			Texture tex = (Texture) Engine.resourceManager.findResource(textureName);
			
			// A texture not found through Engine.resourceManager becomes a new Texture carrying only the
			// name.
			if(tex == null) {
				
				tex = new Texture();
				tex.setName(textureName);
			}
			
			// Overwritten by each record, so after the loop it names the last sprite's texture.
			lastTextureName = textureName;
			
			sprite.addTexture(tex);
			
			result.addItem(sprite);
			
			marker = StreamReader.readLong(input);
		}
		
		if(result.getItemCount() == 0) {
			
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Header: one byte, two big-endian ints that are skipped, a little-endian root count, then
	 * that many node trees. Results are appended to the lists, so clear should run first for a
	 * fresh model.
	 */
	public void load(InputStream source) throws IOException {
		
		BufferedInputStream input = new BufferedInputStream(source);
		
		// first byte selects the byte order
		int bom = input.read();
		
		if(bom == 1) {
			
			byteOrder = ByteOrder.BIG_ENDIAN;
		}
		
		
		// two header values, read and discarded
		StreamReader.readBigEndianInt(input);
		StreamReader.readBigEndianInt(input);
		int rootNodeCount = StreamReader.readLittleEndianInt(input);
		
		for(int i = 0; i < rootNodeCount; i++) {
			
			EntityNode rootNode = readNode(input);
			this.nodes.add(rootNode);
		}
		
		linkAnimations();
	}
	
	/**
	 * Empties the lists in place; ModelRepository holds these same list objects, so they are
	 * emptied too.
	 */
	public void clear() {
		
		this.skeletonDefs.clear();
		this.animations.clear();
		this.nodes.clear();
		this.skeletons.clear();
	}
	
	static {
		
		// Runs at class initialization, so getInstance never returns null and every caller shares
		// this one instance and its lists.
		instance = new ModelLoader();
	}
}
