package com.TelroVel.ecp.refl;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class StormReflect {

	private final JavaPlugin plugin;
	private final String _version;

	public StormReflect(JavaPlugin plugin) {
		this.plugin = plugin;
		// The version is the last segment of the server class's package name, e.g. package "a.b.c"
		// gives "c". Names passed in get this value in place of "%v%".
		_version = getPlugin().getServer().getClass().getPackage().getName().substring(getPlugin().getServer().getClass().getPackage().getName().lastIndexOf('.') + 1);
	}

	public JavaPlugin getPlugin() { return plugin; }

	public String getVersion(){ return _version; }

	/**
	 * @param sclass - full name of the class, "%v%" is replaced by the server version.
	 * @return returns the class requested, null if it can't be found.
	 */
	public Class<?> getClass(String sclass){
		sclass = verifyName(sclass);
		try {
			return Class.forName(sclass);
		} catch (Exception e) {
			this.getPlugin().getLogger().log(Level.WARNING, "[StormReflect] Unable to find class. [" + sclass + ']');
		}
		return null;
	}

	/**
	 * Returns null if unable to create.
	 * 
	 * @param sclass - full name of the class.
	 * @param args - arguments for the constructor.
	 * @return class instance
	 */
	public Object getInstance(String sclass, Object... args){
		sclass = verifyName(sclass);
		try {
			Class<?> sc = Class.forName(sclass);
			Object ret = null;
			// Constructors are tried in getConstructors order, and the first one that accepts the
			// arguments wins. A constructor that throws counts as a mismatch, and null is returned
			// if none succeed.
			for(Constructor<?> cons : sc.getConstructors()){
				try {
					ret = cons.newInstance(validatedArgs(cons.getParameterTypes(), args));
					break;
				} catch (Exception e){
					continue;
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			this.getPlugin().getLogger().log(Level.WARNING, "[StormReflect] Unable to create class instance. [" + sclass + ']');
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * <pre>
	 * Example usage: 1) 
	 * Enum<?> e = getEnumInstance("org.bukkit.Difficulty.HARD")
	 * 
	 * returns null if unable to find.
	 * </pre>
	 * 
	 * @param enumFullName - full names of the class and enum constant to access. ( ex: org.bukkit.Difficulty.HARD )
	 * @return the enum's instance
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Enum<?> getEnumInstance(String enumFullName){
		enumFullName = verifyName(enumFullName);
		// The last dot-separated part is the constant and the rest is the class name; a name
		// without a dot names no constant.
		String[] args = enumFullName.split("\\.");
		if(args.length < 2) return null;
		String className = "";
		for(int i = 0; i < args.length - 1; i++){
			className += args[i] + '.';
		}
		className = className.substring(0, className.length()-1);
		try {
			Class<Enum> eclass = (Class<Enum>) Class.forName(className);
			return Enum.valueOf(eclass, args[args.length - 1]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only reshapes when the last parameter is an array. The first length-1 arguments stay in
	 * place and the rest are packed into an array of the last parameter's type, e.g. params
	 * (String, Object[]) with args ("a", 1, 2) give ["a", {1, 2}]. Too few arguments, or one that
	 * doesn't fit that type, throw, and callers treat that as a non-matching candidate.
	 */
	private Object[] validatedArgs(Class<?>[] params, Object... args){
		if(params.length == 0)
			return args;
		if(params[params.length-1].isArray()){
			List<Object> ret = new ArrayList<Object>();
			for(int i = 0; i < params.length-1; i++){
				if(args[i].getClass().isPrimitive()){
					ret.add(fromPrimitive(args[i].getClass()).cast(args[i]));
				}else{
					ret.add(args[i]);
				}
			}
			List<Object> trailing = new ArrayList<Object>();
			for(int i = params.length - 1; i < args.length; i++){
				if(args[i].getClass().isPrimitive()){
					trailing.add(fromPrimitive(args[i].getClass()).cast(args[i]));
				}else{
					trailing.add(args[i]);
				}
			}
			// pack the trailing arguments into the varargs array, an empty one if there are none
			Object packed = Array.newInstance(params[params.length-1].getComponentType(), trailing.size());
			for(int i = 0; i < trailing.size(); i++) Array.set(packed, i, trailing.get(i));
			ret.add(packed);
			return ret.toArray(new Object[ret.size()]);
		}else{
			return args;
		}
	}

	/**
	 * 
	 * @param obj - object holding method executable.
	 * @param exeClass - class (type) of obj.
	 * @param methodName - name of method executable.
	 * @param args - arguments for method executable.
	 * @return the return object from the invoke, null if failed.
	 */
	public Object invokeObject(Object obj, Class<?> exeClass, String methodName, Object... args){
		// Only public methods, including inherited ones, are considered. Exact-case matches are
		// tried before case-insensitive ones. Any exception, including one thrown by the method
		// itself, moves on to the next candidate. A null result looks the same as failure.
		List<Method> possiblesNonCaps = new ArrayList<Method>();
		List<Method> possibles = new ArrayList<Method>();
		for(Method m : exeClass.getMethods()){
			if(m.getName().equals(methodName)){
				possibles.add(m);
			} else if (m.getName().equalsIgnoreCase(methodName)){
				possiblesNonCaps.add(m);
			}
		}
		// Try actual name
		if(possibles.size() >= 1){
			for(Method m : possibles){
				try {
					m.setAccessible(true);
					return m.invoke(obj, validatedArgs(m.getParameterTypes(), args));
				} catch (Exception e) {
				}
			}
		}
		// Try same name but wrong caps
		if(possiblesNonCaps.size() >= 1){
			for(Method m : possiblesNonCaps){
				try {
					m.setAccessible(true);
					return m.invoke(obj, validatedArgs(m.getParameterTypes(), args));
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param eclass - class (type) of static invoke
	 * @param methodName - name of method executable.
	 * @param args - arguments for method executable.
	 * @return the return object from the invoke, null if failed.
	 */
	public Object invokeStatic(Class<?> eclass, String methodName, Object... args){
		List<Method> possiblesNonCaps = new ArrayList<Method>();
		List<Method> possibles = new ArrayList<Method>();
		// Declared methods of any access in this class come first, then public inherited ones, so
		// a public declared method can be tried twice. Instance methods fail with a null target
		// and are skipped.
		for(Method m : eclass.getDeclaredMethods()){
			if(m.getName().equals(methodName)){
				possibles.add(m);
			} else if (m.getName().equalsIgnoreCase(methodName)){
				possiblesNonCaps.add(m);
			}
		}
		for(Method m : eclass.getMethods()){
			if(m.getName().equals(methodName)){
				possibles.add(m);
			} else if (m.getName().equalsIgnoreCase(methodName)){
				possiblesNonCaps.add(m);
			}
		}
		// Try actual name
		if(possibles.size() >= 1){
			for(Method m : possibles){
				try {
					m.setAccessible(true);
					return m.invoke(null, validatedArgs(m.getParameterTypes(), args));
				} catch (Exception e) {
				}
			}
		}
		// Try same name but wrong caps
		if(possiblesNonCaps.size() >= 1){
			for(Method m : possiblesNonCaps){
				try {
					m.setAccessible(true);
					return m.invoke(null, validatedArgs(m.getParameterTypes(), args));
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param obj - object holding field.
	 * @param exeClass - class (type) of obj.
	 * @param fieldName - name of field.
	 * @param val - the object value that the field should be set to.
	 * @return true if it succeeded, false otherwise.
	 */
	public boolean setField(Object obj, Class<?> exeClass, String fieldName, Object val){
		Field f = null;
		try {
			// getDeclaredField searches only exeClass itself, so exeClass must be the class that
			// declares the field, not a subclass.
			f = exeClass.getDeclaredField(fieldName);
		} catch (Exception e) {
			return false;
		}
		if(f != null){
			f.setAccessible(true);
			try {
				f.set(obj, val);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param obj - object holding field.
	 * @param exeClass - class (type) of obj.
	 * @param fieldName - name of field.
	 * @return the return object from the getField, null if failed.
	 */
	public Object getField(Object obj, Class<?> exeClass, String fieldName){
		Field f = null;
		try {
			// As in setField, exeClass must be the declaring class. A failed lookup or access
			// returns null, the same as a field that holds null.
			f = exeClass.getDeclaredField(fieldName);
		} catch (Exception e) {
			return null;
		}
		if(f != null){
			f.setAccessible(true);
			try {
				return f.get(obj);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param eclass - class declaring the field.
	 * @param fieldName - name of field.
	 * @return the return object from the getStatic, null if failed.
	 */
	public Object getStaticField(Class<?> eclass, String fieldName){
		Field f = null;
		try {
			f = eclass.getDeclaredField(fieldName);
		} catch (Exception e) {
			return null;
		}
		if(f != null){
			f.setAccessible(true);
			try {
				return f.get(null);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * <pre>
	 * Example usage: 1) 
	 * boolean val = instanceOfClass("test", "java.lang.String")
	 * 
	 * returns false if the class can't be found.
	 * </pre>
	 * 
	 * @param obj - object to test instance of.
	 * @param sclass - full name of the class.
	 * @return boolean instance returns true if receiving object is instance of sclass
	 */
	public boolean instanceOfClass(Object obj, String sclass){
		sclass = verifyName(sclass);
		Class<?> rc = this.getClass(sclass);
		if (rc == null || obj == null) {
			return false;
		} else {
			try {
				// cast throws ClassCastException when obj is not an instance; null is an instance
				// of no class.
				if (rc.isPrimitive()) {
					fromPrimitive(rc).cast(obj);
				} else {
					rc.cast(obj);
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	private String verifyName(String name) {
		// Replaces every "%v%", so a name without the placeholder is returned unchanged.
		return name.replace("%v%", getVersion());
	}

	/**
	 * Maps primitive types to their wrapper classes so cast can be used. Any other class comes
	 * back unchanged.
	 */
	private Class<?> fromPrimitive(Class<?> pclass){
		if(pclass.isPrimitive()){
			if(pclass.getCanonicalName().equals("byte")){
				return Byte.class;
			} else if(pclass.getCanonicalName().equals("short")){
				return Short.class;
			} else if(pclass.getCanonicalName().equals("int")){
				return Integer.class;
			} else if(pclass.getCanonicalName().equals("long")){
				return Long.class;
			} else if(pclass.getCanonicalName().equals("float")){
				return Float.class;
			} else if(pclass.getCanonicalName().equals("double")){
				return Double.class;
			} else if(pclass.getCanonicalName().equals("char")){
				return Character.class;
			} else if(pclass.getCanonicalName().equals("String")){
				return String.class;
			} else if(pclass.getCanonicalName().equals("boolean")){
				return Boolean.class;
			} else {
				return pclass;
			}
		}else{
			return pclass;
		}
	}

}
