/*
 * Process-wide registry that lazily creates one shader per requested class through its no-argument
 * constructor and later links the stored programs in bulk. The shown constructors touch no GL
 * state, but linking needs a current GL context.
 */
package com.daldevo.threedot.shader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ServiceLocator {
	private static ServiceLocator instance = new ServiceLocator();
	private Map shaders = new HashMap();

	public static ServiceLocator getInstance() {
		return instance;
	}

	public final synchronized ShaderProgram get(Class cls) {
		ShaderProgram sp = (ShaderProgram)shaders.get(cls);
		if(sp == null) {
			try {
				// A class without a public no-argument constructor, such as TexturedShader or
				// ObjectShader, fails here and surfaces as a ShaderException.
				sp = (ShaderProgram)cls.newInstance();
			}
			catch(Exception e) {
				throw new ShaderException("Error instantiating shader", e);
			}
			shaders.put(cls, sp);
		}
		return sp;
	}

	public final void linkPending() {
		for(ShaderProgram sp: (Collection<ShaderProgram>)shaders.values()) {
			if(!sp.isLinked()) {
				sp.link();
			}
        }
    }

	public final void relinkLinked() {
		for(ShaderProgram sp: (Collection<ShaderProgram>)shaders.values()) {
			if(sp.isLinked()) {
				sp.link();
			}
        }
    }
}
