/*
 * Checks that the shipped assets match what the game code expects of them, with Engine.fileStreams
 * pointed at the Robolectric application's assets before each test. The frame test builds the
 * game's frame list through a GameResources subclass, finds each frame's image file, and reads
 * that file's PNG or JPEG header to compare the real pixel size with the frame's atlasWidth and
 * atlasHeight. The model test first registers guns/textures into a fresh ResourceManager. It then
 * loads each gun model and requires every node GunScene looks up to be a mesh whose texture
 * resolved to a file, which only holds because the registration came first.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldevex.engine.Engine;
import com.beldevex.engine.resource.loader.ResourceLoader;
import com.beldevex.files.FileHandle;
import com.beldevex.files.FileStreams;
import com.beldevex.render.loader.model.ModelRepository;
import com.beldevex.resource.NamedResourceGroup;
import com.beldevex.resource.ResourceManager;
import com.beldevex.scene.EntityNode;
import com.beldevex.scene.MeshEntity;
import com.beldevex.texture.PlistSpec;
import com.beldevex.texture.PlistTexture;
import com.beldevex.texture.Texture;
import com.beldevex.tga.TgaDecoder;
import com.beldevex.tga.TgaResult;
import com.beldevex.tga.TgaStatus;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shipped assets (assets/) against what the code asks of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetsTest {

	/** GameResources as the game builds it, with its frame list in view. */
	private static class Frames extends GameResources {
		Frames() {
			super(null);
		}

		/**
		 * Only the first row of the inherited frames array is exposed, and the test treats that
		 * row as the complete frame list.
		 */
		Texture[] all() {
			return frames[0];
		}
	}

	@Before
	public void openAssets() {
		// Every FileHandle read below goes through Engine.fileStreams, so it must reach the
		// application's assets before any test opens a file.
		Engine.fileStreams = new FileStreams();
		Engine.fileStreams.setAssets(RuntimeEnvironment.getApplication().getAssets());
	}

	/**
	 * Width and height of a PNG (its header) or a baseline JPEG (its start-of-frame segment).
	 */
	private static int[] imageSize(String path) throws IOException {
		DataInputStream in = new DataInputStream(new FileHandle(path).read());
		try {
			// The first four bytes decide the format: 0x89504E47 opens the PNG signature, and
			// anything else is read as a JPEG.
			int head = in.readInt();
			if (head == 0x89504E47) {
				// The 12 skipped bytes are the last four signature bytes, the IHDR chunk's length
				// and its type, so the next two big-endian ints are width and height.
				in.skipBytes(12);
				return new int[] { in.readInt(), in.readInt() };
			}
			// JPEG: 0xFFD8, then segments (marker, length) up to a start of frame
			int marker = head & 0xFFFF;
			while (marker < 0xFFC0 || marker > 0xFFC3) {
				// Markers 0xFFC0 to 0xFFC3 are start-of-frame segments; any other segment is
				// skipped by its length field, which counts its own two bytes, hence the minus 2.
				in.skipBytes(in.readUnsignedShort() - 2);
				marker = in.readUnsignedShort();
			}
			// The three skipped bytes are the segment length and the sample precision; height
			// comes before width, so it is read first and the pair is swapped on return.
			in.skipBytes(3);
			int height = in.readUnsignedShort();
			return new int[] { in.readUnsignedShort(), height };
		} finally {
			in.close();
		}
	}

	@Test
	public void everyFrameOfGameResourcesIsInTheShippedSheets() throws IOException {
		// Building the atlas parses the 13 plists and looks every frame name up in them.
		Frames atlas = new Frames();
		// 186 is the exact count expected from GameResources; adding or removing a frame there
		// means changing this number.
		assertEquals(186, atlas.all().length);
		for (Texture frame : atlas.all()) {
			String path;
			// Plist frames name their sheet through the PlistSpec at their plist index, while
			// other frames are standalone files named after the frame.
			if (frame instanceof PlistTexture) {
				path = "imgs_480_800/plist/"
						+ ((PlistSpec) atlas.plists.get(frame.getPlistIndex())).pngName;
				// the region lies inside its sheet
				assertTrue(path, frame.offsetU >= 0 && frame.scaleU <= 1);
				assertTrue(path, frame.offsetV >= 0 && frame.scaleV <= 1);
			} else {
				path = "imgs_480_800/" + frame.name;
			}
			// the image is there, of the size the frame assumes
			assertArrayEquals(path, new int[] { frame.atlasWidth, frame.atlasHeight },
					imageSize(path));
		}
	}

	/**
	 * Loads guns/NAME.data and checks the root and the children GunScene looks up.
	 */
	private EntityNode loadModel(String file, String root, String... children) {
		ModelRepository repository = ModelRepository.getInstance();
		repository.load(new FileHandle("guns/" + file + ".data").read());
		EntityNode node = repository.findNodeByName(root);
		assertNotNull(file + ": " + root, node);
		assertTextured(node);
		for (String name : children) {
			// A child that is not an EntityNode fails here with a ClassCastException rather than
			// through the assertion.
			EntityNode child = (EntityNode) node.findChild(name);
			assertNotNull(file + ": " + name, child);
			assertTextured(child);
		}
		return node;
	}

	/**
	 * The node is a mesh whose texture was found among guns/textures.
	 */
	private void assertTextured(EntityNode node) {
		// Only the texture of the first item of the mesh pose's first node is checked, and a node
		// whose entity is not a MeshEntity throws instead of failing an assertion.
		com.beldevex.resource.Texture texture = ((MeshEntity) node.getEntity()).getPose()
				.getNode(0).getItem(0).getTexture();
		assertNotNull(node.name, texture.getFile());
	}

	@Test
	public void everyGunModelLoadsWithTheNodesGunSceneAsksFor() throws IOException {
		// the textures are registered first, as GunScene.loadAssets does
		Engine.resourceManager = new ResourceManager();
		NamedResourceGroup gunGroup = new NamedResourceGroup("gunGroup");
		ResourceLoader.loadInto(new FileHandle("guns/textures"), false, gunGroup);
		gunGroup.register();

		loadModel("gun_shot", "lieqian", "huohua02");
		loadModel("gun_mini", "gun_2_03", "huohua07");
		EntityNode machine = loadModel("gun_machine", "leishen_zhong", "huohua", "Object02");
		// child 1 is the part that spins while firing
		assertNotNull(machine.getChild(1));
		// The flame gun's root is looked up by the empty name.
		loadModel("gun_flame", "", "huohua08");
		loadModel("Hand", "ww");
		loadModel("gun_machine_cartridge", "Object01");

		// the flame gun's texture goes through the TGA path
		TgaResult tga = TgaDecoder.decode(new FileHandle("guns/textures/gun_flame.tga").read());
		// Three values per pixel for a 32x32 image gives 32 * 32 * 3 = 3072 entries.
		assertEquals(TgaStatus.TGA_OK, tga.status);
		assertEquals(32 * 32 * 3, tga.pixels.length);
		assertArrayEquals(new int[] { 32, 32 }, imageSize("guns/bullet.png"));
	}
}
