/*
 * Stand-in for the device's OpenGL ES, which does not exist here: a GL10 that records each call it
 * gets (name and arguments) and draws nothing. glGenTextures hands out fresh texture names; every
 * other call answers 0, false or null.
 */
package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL implements InvocationHandler {

	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}
	}

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
	private int nextTextureName = 1;

	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		Object[] copy = args == null ? new Object[0] : args.clone();
		calls.add(new Call(method.getName(), copy));
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = nextTextureName++;
			}
		}
		Class<?> type = method.getReturnType();
		// glGetString answers null here, unlike a real GL, which returns vendor, renderer or
		// version text.
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}

	/** The recorded calls of one name, oldest first. */
	public List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		synchronized (calls) {
			for (Call call : calls) {
				if (call.name.equals(name)) {
					found.add(call);
				}
			}
		}
		return found;
	}
}
