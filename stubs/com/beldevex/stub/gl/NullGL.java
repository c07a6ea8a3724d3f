// Stand-in for the device's OpenGL ES 1.x driver (GL10): every call draws nothing and returns
// zero (glGetError gives GL_NO_ERROR), except glGenTextures, which hands out fresh texture ids.
// Built as a proxy over GL10, so none of GL10's many other methods need writing out.
package com.beldevex.stub.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class NullGL implements InvocationHandler {
	private int nextId = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(NullGL.class.getClassLoader(),
				new Class<?>[] { GL10.class }, new NullGL());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals"))
				return proxy == args[0];
			if (name.equals("hashCode"))
				return System.identityHashCode(proxy);
			return "NullGL";
		}
		if (name.equals("glGenTextures") && args[1] instanceof int[]) {
			int n = (Integer) args[0];
			int[] ids = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < n; i++)
				ids[offset + i] = nextId++;
			return null;
		}
		Class<?> type = method.getReturnType();
		if (type == int.class)
			return 0;
		if (type == boolean.class)
			return false;
		if (type == float.class)
			return 0f;
		return null;
	}
}
