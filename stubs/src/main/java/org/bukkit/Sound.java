// Stand-in for the Bukkit API: the 1.8 sound names that the plug-in and its config.yml use.
package org.bukkit;

public enum Sound {
	LEVEL_UP, NOTE_PLING, ORB_PICKUP, VILLAGER_NO
}
