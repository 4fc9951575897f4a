// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths: "a.b" is the key "b" of the child section "a". */
public class ConfigurationSection {

	/**
	 * In Bukkit, ConfigurationSection is an interface that MemorySection implements; here it is a
	 * class that holds its own values.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		// An empty path looks up the key "" here, while Bukkit returns the section itself.
		int dot = path.indexOf('.');
		if(dot < 0) return values.get(path);
		ConfigurationSection child = getConfigurationSection(path.substring(0, dot));
		return (child == null)?null:child.get(path.substring(dot + 1));
	}

	/** Missing child sections are created; a null value removes the path. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if(dot >= 0){
			String key = path.substring(0, dot);
			ConfigurationSection child = getConfigurationSection(key);
			if(child == null) values.put(key, child = new ConfigurationSection());
			child.set(path.substring(dot + 1), value);
		}else if(value == null){
			values.remove(path);
		}else{
			values.put(path, value);
		}
	}

	/** The text of any value that is set, a section included. */
	public String getString(String path) {
		Object val = get(path);
		return (val == null)?null:val.toString();
	}

	public int getInt(String path) {
		Object val = get(path);
		return (val instanceof Number)?((Number) val).intValue():0;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path);
		return (val instanceof ConfigurationSection)?(ConfigurationSection) val:null;
	}

	/** With deep, the paths inside child sections follow each child's own key. */
	public Set<String> getKeys(boolean deep) {
		Set<String> ret = new LinkedHashSet<String>();
		for(Map.Entry<String, Object> e : values.entrySet()){
			ret.add(e.getKey());
			if(deep && e.getValue() instanceof ConfigurationSection){
				for(String key : ((ConfigurationSection) e.getValue()).getKeys(true)) ret.add(e.getKey() + '.' + key);
			}
		}
		return ret;
	}

	/** The values as they are written to a file: each child section becomes a map. */
	protected Map<String, Object> toMap() {
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		for(Map.Entry<String, Object> e : values.entrySet()){
			ret.put(e.getKey(), (e.getValue() instanceof ConfigurationSection)?((ConfigurationSection) e.getValue()).toMap():e.getValue());
		}
		return ret;
	}

	/** Takes values read from a file: each key becomes text and each map a child section. */
	protected void load(Map<?, ?> read) {
		for(Map.Entry<?, ?> e : read.entrySet()){
			Object val = e.getValue();
			if(val instanceof Map){
				ConfigurationSection child = new ConfigurationSection();
				child.load((Map<?, ?>) val);
				val = child;
			}
			values.put(String.valueOf(e.getKey()), val);
		}
	}
}
