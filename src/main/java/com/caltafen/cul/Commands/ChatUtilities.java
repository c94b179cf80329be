/*
 * Handles the /ChatUtilities command for players. The first argument picks a subcommand (clear,
 * mute, broadcast, reload, BlockedCmds, version, sounds or censor, plus help), and each is gated
 * by its own permission or by ChatUtilities.admin. Message text comes from the plugin config, with
 * & turned into the § color marker and the {player}, {prefix} and {message} placeholders filled
 * in. The static flags Main.mutechat, Main.sound and Main.censor hold the shared state: mute,
 * sounds and censor flip them, and every sound played here first checks Main.sound. Config is read
 * once per call, except that reload fetches it again after reloading.
 */
package com.caltafen.cul.Commands;

import com.caltafen.cul.Main;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ChatUtilities implements CommandExecutor {
	/**
	 * Holds the plugin instance, so each call reads the current config through getConfig.
	 */
	private final Main plugin;
	public ChatUtilities(Main instance) {
		plugin = instance;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders are turned away first because later branches cast the sender to Player
		// and play sounds at its location.
		if (!(sender instanceof Player)) {
			sender.sendMessage("&cThis command can not be run from the console".replace("&", "§"));
			return true;
		}
		FileConfiguration cfg = plugin.getConfig();
		Player p = ((Player) sender);
		if (cmd.getName().equalsIgnoreCase("ChatUtilities")) {
			// With no subcommand, the sender gets the same not-found message as for an unknown
			// one.
			if (args.length == 0) {
				sender.sendMessage((cfg.getString("Messages.Cmd_Not_Found")).replace("&", "§"));
				return true;
			}
			if (args[0].equalsIgnoreCase("clear")) {
				if (sender.hasPermission("ChatUtilities.chat.clear") || sender.hasPermission("ChatUtilities.admin")) {
					// One hundred blank broadcasts push earlier lines out of every player's
					// visible chat before the notice naming who cleared it is sent.
					for (int i = 0; i < 100; i++) {
						Bukkit.broadcastMessage(" ");
					}
					Bukkit.broadcastMessage((cfg.getString("On_Chat_Clear.Send_Message").replace("&", "§")).replace("{player}", sender.getName()));
					if(Main.sound) {
						if(cfg.getString("On_Chat_Clear.Play_Sound") != null) {
							for (Player recipient: Bukkit.getOnlinePlayers()) {
								if(Main.sound) {
									// Sound.valueOf needs the configured text to match a Sound
									// constant name exactly; any other text throws
									// IllegalArgumentException after the broadcast has already
									// gone out.
									recipient.playSound(recipient.getLocation(), Sound.valueOf(cfg.getString("On_Chat_Clear.Play_Sound")), 1F, 1F);
									}
								}
							return true;
							}
					}
					return true;
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm")).replace("&", "§"));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("mute")) {
				if (sender.hasPermission("ChatUtilities.chat.mute") || sender.hasPermission("ChatUtilities.admin")) {
					// When chat is muted, this branch announces the unmute and then clears the
					// flag. The announcement goes out before the flag changes, and both directions
					// take their sound from the On_Chat_Muted.Play_Sound key.
					if (Main.mutechat) {
						Bukkit.broadcastMessage((cfg.getString("Messages.Chat_Unmuted").replace("&", "§")).replace("{player}", sender.getName()));
						if(Main.sound) {
							if(cfg.getString("On_Chat_Muted.Play_Sound") != null) {
								for (Player recipient: Bukkit.getOnlinePlayers()) {
									if(Main.sound) {
										recipient.playSound(recipient.getLocation(), Sound.valueOf(cfg.getString("On_Chat_Muted.Play_Sound")), 1F, 1F);
										}
									}
								}
						}
						Main.mutechat = false;
						return true;
					}
					// Reached only when chat was unmuted, since the branch above always returns.
					if (!Main.mutechat) {
						Bukkit.broadcastMessage((cfg.getString("Messages.Chat_Muted").replace("&", "§")).replace("{player}", sender.getName()));
						if(Main.sound) {
							if(cfg.getString("On_Chat_Muted.Play_Sound") != null) {
								for (Player recipient: Bukkit.getOnlinePlayers()) {
									if(Main.sound) {
										recipient.playSound(recipient.getLocation(), Sound.valueOf(cfg.getString("On_Chat_Muted.Play_Sound")), 1F, 1F);
										}
									}
								}
						}
						Main.mutechat = true;
						return true;
					}
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm")).replace("&", "§"));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("broadcast")) {
				if (sender.hasPermission("ChatUtilities.chat.broadcast") || sender.hasPermission("ChatUtilities.admin")) {
					if (args.length >= 2) {
						StringBuilder builder = new StringBuilder();
						// Words after the subcommand are joined, each followed by a space, so /cu
						// broadcast hi all yields "hi all ".
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i] + " ");
						}
						String msg = builder.toString();
						// Color codes typed by the sender are converted too, so a broadcast may
						// carry its own colors.
						msg = msg.replace("&", "§");
						String prefix = cfg.getString("On_Broadcast.Prefix").replace("&", "§");
						// Placeholders are filled in the order {prefix}, {message}, {player}.
						// Because {player} is replaced after the message is inserted, a {player}
						// typed inside the message also becomes the sender's name.
						Bukkit.getServer().broadcastMessage((cfg.getString("On_Broadcast.Format").replace("&", "§")).replace("{prefix}", prefix).replace("{message}", msg).replace("{player}", p.getName()));
						if(Main.sound) {
							if(cfg.getString("On_Broadcast.Play_Sound") != null) {
								for (Player recipient: Bukkit.getOnlinePlayers()) {
									if(Main.sound) {
										recipient.playSound(recipient.getLocation(), Sound.valueOf(cfg.getString("On_Broadcast.Play_Sound")), 1F, 1F);
										}
									}
								return true;
								}
						}
						return true;
					} else {
						sender.sendMessage((cfg.getString("Messages.Broadcast_Args").replace("&", "§")));
						return true;
					}
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&", "§")));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("ChatUtilities.reload") || sender.hasPermission("ChatUtilities.admin")) {
					// The config is fetched again after reloadConfig, so the confirmation text and
					// the sound key come from the newly loaded file rather than from the reference
					// taken at the top.
					this.plugin.reloadConfig();
					cfg = this.plugin.getConfig();
					sender.sendMessage((cfg.getString("Messages.Cfg_Reload").replace("&", "§")));
					if(Main.sound) {
						if(cfg.getString("On_Reload.Play_Sound") != null) {
							// Only the sender hears the reload sound, unlike the clear, mute and
							// broadcast sounds, which play for every online player.
							p.playSound(p.getLocation(), (Sound.valueOf(cfg.getString("On_Reload.Play_Sound"))), 1, 1);
							return true;
							}
					}
					return true;
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&", "§")));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("BlockedCmds")) {
				// List.toString renders the entries in brackets, e.g. [msg, tell].
				String bndcmds = cfg.getStringList("On_Chat_Muted.Banned_Commands").toString();
				if (sender.hasPermission("ChatUtilities.BlockedCmds") || sender.hasPermission("ChatUtilities.admin")) {
					// The blocked list is shown as a single line, framed by header and separator
					// lines.
					sender.sendMessage("&f-=&m=[&r&c Blocked Commands &f&r&f&m]=&r&f=-".replace("&", "§"));
					sender.sendMessage("&7&l&m--------------------------".replace("&", "§"));
					sender.sendMessage(("&6" + bndcmds).replace("&", "§"));
					sender.sendMessage("&7&l&m--------------------------".replace("&", "§"));
					sender.sendMessage("&f-=&m=[&r&c Blocked Commands &f&r&f&m]=&r&f=-".replace("&", "§"));
					return true;
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&", "§")));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("version")) {
				if (sender.hasPermission("ChatUtilities.version") || sender.hasPermission("ChatUtilities.admin")) {
					sender.sendMessage(cfg.getString("Messages.Version").replace("{version}", "&r&9&lBeta - 0.1.13").replace("&", "§"));
					if(Main.sound) {
						// Sound.ORB_PICKUP is a fixed constant, so this confirmation sound and the
						// ones for sounds and censor do not depend on the config.
						p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
						}
					return true;
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&","§")));
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("sounds")) {
				if (sender.hasPermission("ChatUtilities.sounds") || sender.hasPermission("ChatUtilities.admin")) {
					// The confirmation is sent and the sound played before the flag flips, so
					// turning sounds off still plays this one last sound.
					if (Main.sound) {
						sender.sendMessage(cfg.getString("Messages.Sounds_Disabled").replace("&","§"));
						if(Main.sound) {
							p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
							}
						Main.sound = false;
						return true;
					}
					if (!Main.sound) {
						sender.sendMessage(cfg.getString("Messages.Sounds_Enabled").replace("&","§"));
						if(Main.sound) {
							p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
							}
						Main.sound = true;
						return true;
					}
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&","§")));
					return true;
					}
			}
			if (args[0].equalsIgnoreCase("censor")) {
				if (sender.hasPermission("ChatUtilities.censor") || sender.hasPermission("ChatUtilities.admin")) {
					// Same toggle pattern as sounds, but for Main.censor; the change is reported
					// only to the sender, not broadcast.
					if (Main.censor) {
						sender.sendMessage(cfg.getString("Messages.Censor_Disabled").replace("&","§"));
						if(Main.sound) {
							p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
						    }
						Main.censor = false;
						return true;
					}
					if (!Main.censor) {
						sender.sendMessage(cfg.getString("Messages.Censor_Enabled").replace("&","§"));
						if(Main.sound) {
							p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
							}
						Main.censor = true;
						return true;
					}
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&","§")));
					return true;
						}
			}
			if (args[0].equalsIgnoreCase("help")) {
				if (sender.hasPermission("ChatUtilities.help") || sender.hasPermission("ChatUtilities.admin")) {
					sender.sendMessage("&f-=&m=[&r&cChatUtilities Help&f&r&f&m]=&r&f=-".replace("&","§"));
					sender.sendMessage("&7&l&m--------------------------".replace("&","§"));
					// Each line pairs a fixed, colored command label with its description from the
					// Helpmenu section of the config.
					sender.sendMessage(("&6/ChatUtilities help".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Help").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities reload".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Reload").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities clear".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Clear").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities mute".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Mute").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities sounds".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Sounds").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities censor".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Censor").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities broadcast".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Broadcast").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities BlockedCmds".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.BlockedCmds").replace("&","§")));
					sender.sendMessage(("&6/ChatUtilities version".replace("&","§") + " " + plugin.getConfig().getString("Helpmenu.Version").replace("&","§")));
					sender.sendMessage("&7&l&m--------------------------".replace("&","§"));
					sender.sendMessage("&f-=&m=[&r&c     Aliasses     &f&r&f&m]=&r&f=-".replace("&","§"));
					sender.sendMessage("&7&l&m--------------------------".replace("&","§"));
					sender.sendMessage("&6/cu &c- &6/chu &c- &6/chatutils &c- &6/chut &c- &6/chat".replace("&","§"));
					sender.sendMessage("&7&l&m--------------------------".replace("&","§"));
					sender.sendMessage("&f-=&m=[&r&cChatUtilities Help&f&r&f&m]=&r&f=-".replace("&","§"));
					return true;
				} else {
					sender.sendMessage((cfg.getString("Messages.No_Perm").replace("&","§")));
					return true;
				}
			}
			// Reached only when args[0] matched none of the subcommands above, since each of those
			// branches returns.
			if(!args[0].equalsIgnoreCase("help") || !args[0].equalsIgnoreCase("clear") || !args[0].equalsIgnoreCase("BlockedCmds") || !args[0].equalsIgnoreCase("mute") || !args[0].equalsIgnoreCase("sounds") || !args[0].equalsIgnoreCase("censor") || !args[0].equalsIgnoreCase("broadcast") || !args[0].equalsIgnoreCase("reload")){
				sender.sendMessage((cfg.getString("Messages.Cmd_Not_Found").replace("&","§")));
				return true;
			}
		}
	// False is returned only when the command name is not ChatUtilities, which makes Bukkit show
	// the command's usage text.
	return false;
	}
}
