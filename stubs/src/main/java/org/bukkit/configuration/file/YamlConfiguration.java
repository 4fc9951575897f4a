// Stand-in for the server API (Bukkit/CraftBukkit): written for this plug-in, only the members it calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A file that is missing, empty or not YAML gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration ret = new YamlConfiguration();
		// Every failure passes silently here, while Bukkit logs an unreadable or invalid file as
		// severe.
		try(Reader in = Files.newBufferedReader(file.toPath())){
			Object read = new Yaml().load(in);
			if(read instanceof Map) ret.load((Map<?, ?>) read);
		} catch (Exception e) {
		}
		return ret;
	}
}
