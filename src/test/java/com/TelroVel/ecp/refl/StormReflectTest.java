/*
 * Tests StormReflect as main creates it on enable. Each test starts a CraftServer in a fresh
 * temporary folder, loads the plug-in from plugin.yml, takes the helper from
 * main.getStormReflection(), and stops the server afterwards. The cases show the helper returning
 * null or false, rather than throwing, when a class, constructor, constant, method or field cannot
 * be found or set.
 */
package com.TelroVel.ecp.refl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.TelroVel.ecp.main;

import java.awt.Point;
import java.beans.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutCloseWindow;

/** StormReflect as the plug-in creates it on the stand-in server, version v1_8_R3. */
public class StormReflectTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CraftServer server;
	private StormReflect reflect;

	@Before
	public void enable() throws Exception {
		server = new CraftServer(folder.getRoot());
		server.loadPlugin();
		reflect = main.getStormReflection();
	}

	@After
	public void disable() {
		server.stop();
	}

	@Test
	public void getClassFillsInTheServerVersion() {
		assertEquals("v1_8_R3", reflect.getVersion());
		// The names from CBClass and NMSClass resolve to the classes of the v1_8_R3 packages on
		// this server.
		assertEquals(CraftPlayer.class, reflect.getClass(CBClass.CRAFT_PLAYER.getFullName()));
		assertEquals(EntityPlayer.class, reflect.getClass(NMSClass.ENTITY_PLAYER.getFullName()));
		final List<LogRecord> logged = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { logged.add(record); }
			public void flush() {}
			public void close() {}
		};
		// Logger.getLogger shares one logger per name across tests, so the handler is removed
		// right after the one call it should observe.
		reflect.getPlugin().getLogger().addHandler(handler);
		assertNull(reflect.getClass(NMSClass.WORLD.getFullName()));
		reflect.getPlugin().getLogger().removeHandler(handler);
		assertEquals(Level.WARNING, logged.get(0).getLevel());
	}

	@Test
	public void getInstanceTakesTheFirstFittingConstructorAndPacksVarargs() {
		assertTrue(reflect.getInstance(NMSClass.PACKET_OUT_CLOSEWINDOW.getFullName()) instanceof PacketPlayOutCloseWindow);
		// Statement's constructor takes a target, a method name and an Object[], so the trailing
		// "d" and "e" are packed into that array; with no trailing arguments an empty array is
		// passed.
		assertArrayEquals(new Object[]{"d", "e"}, ((Statement) reflect.getInstance("java.beans.Statement", "abc", "concat", "d", "e")).getArguments());
		assertArrayEquals(new Object[0], ((Statement) reflect.getInstance("java.beans.Statement", "abc", "toString")).getArguments());
		// StringBuilder has no constructor that accepts a plain Object, so the result is null.
		assertNull(reflect.getInstance("java.lang.StringBuilder", new Object()));
	}

	@Test
	public void getEnumInstanceSplitsClassAndConstant() {
		// The text after the last dot is the constant, and the rest names the enum class.
		assertEquals(TimeUnit.SECONDS, reflect.getEnumInstance("java.util.concurrent.TimeUnit.SECONDS"));
		// TimeUnit has no WEEKS, and "HARD" has no dot to split at, so both give null.
		assertNull(reflect.getEnumInstance("java.util.concurrent.TimeUnit.WEEKS"));
		assertNull(reflect.getEnumInstance("HARD"));
	}

	@Test
	public void invokeTriesTheExactNameThenOtherCase() {
		assertEquals("ABC", reflect.invokeObject("abc", String.class, "toUpperCase"));
		// Once no method has the exact name, a method whose name matches ignoring case is used.
		assertEquals("ABC", reflect.invokeObject("abc", String.class, "TOUPPERCASE"));
		assertNull(reflect.invokeObject("abc", String.class, "noSuchMethod"));
		// format's varargs are packed as for constructors: "y" becomes the array, and with no
		// extra arguments an empty array is passed.
		assertEquals("x y", reflect.invokeStatic(String.class, "format", "x %s", "y"));
		assertEquals("plain", reflect.invokeStatic(String.class, "format", "plain"));
	}

	@Test
	public void fieldsAreSetAndReadOnTheDeclaringClass() {
		Point point = new Point();
		assertTrue(reflect.setField(point, Point.class, "x", 5));
		assertEquals(5, reflect.getField(point, Point.class, "x"));
		assertFalse(reflect.setField(point, Point.class, "x", "five"));
		assertNull(reflect.getField(point, Point.class, "z"));
		assertEquals(Integer.MAX_VALUE, reflect.getStaticField(Integer.class, "MAX_VALUE"));
	}

	@Test
	public void instanceOfClassIsFalseForOtherClassesAndNull() {
		assertTrue(reflect.instanceOfClass("x", "java.lang.CharSequence"));
		// An Integer is not a String and null is an instance of nothing; an unknown class name
		// also gives false.
		assertFalse(reflect.instanceOfClass(1, "java.lang.String"));
		assertFalse(reflect.instanceOfClass(null, "java.lang.String"));
		assertFalse(reflect.instanceOfClass("x", "no.such.Class"));
	}
}
