// Stand-in for the Bukkit API: a point in a world, with the way the player faces.
package org.bukkit;

import java.util.Locale;

public class Location implements Cloneable {
	private final World world;
	private final double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) { this(world, x, y, z, 0F, 0F); }

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public void setPitch(float pitch) { this.pitch = pitch; }

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Prints world and coordinates to one decimal, unlike Bukkit's longer field-by-field text;
	 * tests compare this exact form.
	 */
	@Override
	public String toString() { return String.format(Locale.ROOT, "%s %.1f %.1f %.1f", world.getName(), x, y, z); }
}
