/*
 * Listens for server events to create, refill, protect and enter mines kept in worlds whose names
 * start with "MINE_", driven by tagged signs and by static state and helpers in mines. Writing a
 * sign whose first line is exactly "][MINE][" validates the mine name, reset minutes and size,
 * reserves a slot, builds the world, and rewrites the sign to a "][MINE-P][" progress sign.
 * Right-clicking a mine sign either starts a refill, when the stored time has passed, or sends the
 * player in through mines.PlayerList, which the teleport handler requires. Break, explosion and
 * sign-change handlers keep both sign kinds from being removed or forged, and quit, kick and join
 * move players out of mine worlds.
 */
package me.peldeza.replenishmines;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

	public class mineslistener implements Listener {
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onTeleportEven(PlayerTeleportEvent e) {		
	  	Player p = e.getPlayer();	
	  	Location to = e.getTo(), from = e.getFrom();    	
	  	World tow = to.getWorld(), fromow = from.getWorld();
	  	String town = tow.getName(), fromwn = fromow.getName();
	  	// Names shorter than five characters are kept whole, so they never match "MINE_".
	  	if (town.length() >= 5) town = town.substring(0, 5);
	  	if (fromwn.length() >= 5) fromwn = fromwn.substring(0, 5);	  
	  	if (!(fromwn.equals("MINE_"))&&(town.equals("MINE_"))) {
	  		if (mines.MobSpawn) {
	  			tow.setDifficulty(Difficulty.NORMAL);
	  		} else tow.setDifficulty(Difficulty.PEACEFUL);
	  		tow.setKeepSpawnInMemory(false);	  		
	  		// onPlayerInteract adds the player just before mines.MinePorter, so a listed player is
	  		// let through once and removed; an unlisted player is refused.
	  		if (mines.PlayerList.contains(p)) mines.PlayerList.remove(p);
	  		else {
	  			p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.OnlyOfficialPort);	  			
	  			e.setCancelled(true);
	  		}
	  	}	  
	}
	  
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent e) {	 
		Player p = e.getPlayer();
		String wn = p.getLocation().getWorld().getName();
		// Names shorter than five characters are kept whole and give an empty mine name, as for
		// teleports; wn2 is the mine name that follows the "MINE_" prefix.
		String wn1 = wn.length() >= 5 ? wn.substring(0, 5) : wn, wn2 = wn.length() >= 5 ? wn.substring(5) : "";
		if (wn1.equals("MINE_")) {
			// The player and the mine name after the prefix go to mines.AusgangPorterDirekt; for a
			// world named "MINE_abc", wn2 is "abc".
			mines.AusgangPorterDirekt(p, wn2);
		}
	}
	  
	  @EventHandler(priority = EventPriority.NORMAL)
	  public void onPlayerKick(PlayerKickEvent e) {
	    	Player p = e.getPlayer();
	    	String wn = p.getLocation().getWorld().getName();
		    String wn1 = wn.length() >= 5 ? wn.substring(0, 5) : wn, wn2 = wn.length() >= 5 ? wn.substring(5) : "";
	    	if (wn1.equals("MINE_")) {
	    		mines.AusgangPorterDirekt(p, wn2);
	    	}	    			
	  }
	  
	
	  @EventHandler(priority = EventPriority.NORMAL)
	  public void onPlayerJoin(PlayerJoinEvent e) {	    	
	    	Player p = e.getPlayer();
	    	String wn = p.getLocation().getWorld().getName();
	    	String wn1 = wn.length() >= 5 ? wn.substring(0, 5) : wn, wn2 = wn.length() >= 5 ? wn.substring(5) : "";
	    	if (wn1.equals("MINE_")) {
	    	    	// setze Spieler draussen
	    	    	mines.AusgangPorterDirekt(p, wn2);
	    		}    			
	  }

	@EventHandler(priority = EventPriority.NORMAL)
	public void onExplode(EntityExplodeEvent e) {
	 	List<Block> bliste = e.blockList();
	    for (Block bl : bliste) {
	    	if ((bl.getType()==Material.WALL_SIGN)||(bl.getType()==Material.SIGN_POST)) {
	    		Sign sign = (Sign) bl.getState();			
				String text1 = sign.getLine(0);
				String input = text1;
				if (input.length() >= 10) input = input.substring(0,10);
				if (input.equalsIgnoreCase("][MINE-P][")) e.setCancelled(true);
				input = text1;
				if (input.length() >= 8) input = input.substring(0,8);
				if (input.equalsIgnoreCase("][MINE][")) e.setCancelled(true);
	    	}
	    }
		   	
	}
	
	/**
	 * Finds the block a sign rests on: below a standing sign, or one step opposite the facing of a
	 * wall sign, so a sign facing NORTH gives z+1. For any other facing the sign block itself is
	 * returned.
	 */
	private Block GetBlockBehindSign(Block bl) {
		Location bll = bl.getLocation();
		int x = bll.getBlockX(), y = bll.getBlockY(), z = bll.getBlockZ();
		String wn = bll.getWorld().getName();
		if (bl.getType() == Material.SIGN_POST) bl = Bukkit.getServer().getWorld(""+wn).getBlockAt(x, y-1, z);
		else if (bl.getType() == Material.WALL_SIGN) {
		    org.bukkit.material.Sign s = (org.bukkit.material.Sign) bl.getState().getData();
		    BlockFace df = s.getFacing();
		    if (df == BlockFace.NORTH) bl = Bukkit.getServer().getWorld(""+wn).getBlockAt(x, y, z+1);
		    else if (df == BlockFace.SOUTH) bl = Bukkit.getServer().getWorld(""+wn).getBlockAt(x, y, z-1);
		    else if (df == BlockFace.EAST) bl = Bukkit.getServer().getWorld(""+wn).getBlockAt(x-1, y, z);
		    else if (df == BlockFace.WEST) bl = Bukkit.getServer().getWorld(""+wn).getBlockAt(x+1, y, z);
	    }
		return bl;
	}
	
	
	/**
	 * Accepts "LxHxW" with a lowercase x, length and width 16 to 512 and height 8 to 96.
	 * "32x20x48" passes, while "600x20x20" and "32X20X48" fail, the last because split on "x"
	 * yields one part.
	 */
	private boolean MineSizeRight(String input) {
		String[] parts = input.split("x");	
		if ((parts.length==3)&&((mines.isInteger(parts[0])&&(mines.isInteger(parts[1])))&&(mines.isInteger(parts[2])))) {
			int prex = Integer.parseInt(parts[0]);
			if ((prex >= 16) && (prex <= 512)) {
				int prey = Integer.parseInt(parts[1]);
				if ((prey >= 8) && (prey <= 96)) {
					int prez = Integer.parseInt(parts[2]);
					if ((prez >= 16) && (prez <= 512)) return true; // r = "16" - "512" x "8" - "96" x "16" - "512"
					else return false;
				} else return false;
			} else return false;
		} else return false;
	}
	
	/**
	 * Parses "dd.MM.yyyy HH.mm" in the default time zone and returns epoch seconds; on a parse
	 * failure the stack trace is printed and 0 is returned.
	 */
	private long datetotimestamp(String date) {
		long timestamp = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH.mm");
		try {timestamp = sdf.parse(date).getTime()/1000;}
		catch (ParseException e) {e.printStackTrace();}
		return timestamp;
    }
	
	/**
	 * Only digit strings that mines.isInteger accepts reach parseInt; "3" fails the range and
	 * "abc" fails before parsing.
	 */
	private boolean MineTimeRight(String input) {
		if (mines.isInteger(input)) {
			int prez = Integer.parseInt(input);
			if (prez == 0) return true; // 0 Minutes = kein reset
			else if ((prez >= 5) && (prez <= 99999)) return true; // 5-99999 Minutes to Reset
			else return false;			
		} else return false;
	}
	
	/**
	 * These three getters assume text already in MineSizeRight's format, since they index the
	 * split parts directly.
	 */
	private int GetLength(String input) {
		String[] parts = input.split("x");	
		return Integer.parseInt(parts[0]);
	}
	
	private int GetHeight(String input) {
		String[] parts = input.split("x");	
		return Integer.parseInt(parts[1]);
	}
	
	private int GetWidth(String input) {
		String[] parts = input.split("x");	
		return Integer.parseInt(parts[2]);
	}
	
	/**
	 * Because an unparseable date yields 0, any text other than "N/A" that is not a valid date
	 * counts as due, as the current seconds exceed 0.
	 */
	private boolean CheckIfReplenTime(String input) {
		if (input.equalsIgnoreCase("N/A")) return false; // kein Reset
		long schildwert = datetotimestamp(input);
		long jetztwert = System.currentTimeMillis() / 1000;
		if (jetztwert > schildwert) return true;
		else return false;
	}
	
	  @EventHandler(priority = EventPriority.NORMAL)
	  public void onBlockBreak(BlockBreakEvent e)
	  {
	    Block bl = e.getBlock();
	    // Progress signs cannot be broken by anyone; mine signs only by admins, whose break
	    // deletes the mine.
	    if ((bl.getType() == Material.WALL_SIGN)||(bl.getType() == Material.SIGN_POST)) {
	    	Player p = e.getPlayer();	    	
	    	Sign sign = (Sign) bl.getState();			
			String text1 = sign.getLine(0);
			String text2 = sign.getLine(1);			
			String input = text1;
			if (input.length() >= 10) input = input.substring(0,10);
			if (input.equalsIgnoreCase("][MINE-P][")) { 
				p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.WaitTillEnd);
				e.setCancelled(true);
			} else {
				input = text1;
				if (input.length() >= 8) input = input.substring(0,8);
				if (input.equalsIgnoreCase("][MINE][")) {				
							if (p.hasPermission("replenishmines.admin")) {	
								String currworld = "MINE_"+text2;
								// The deletion message is sent before the existence check, so it
								// also appears for a mine whose world is already gone.
								p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.MineDeleted+" (Mine: "+text2+")");
								if (mines.doesworldexist(text2)) {
									// Players are moved out before the world is removed, then a
									// bedrock block behind the sign is set to type id 1.
									mines.GetPPLOut(p, text2);
									mines.delWorldTool(text2);
									Block neu = GetBlockBehindSign(bl);
									if (neu.getType() == Material.BEDROCK) {
										neu.setTypeId(1);
								    }
								}														
							} else {
								p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.NotAllowed);
								e.setCancelled(true);
							}    				
				}	    		
			}
	    }
	  }

	  @EventHandler(priority = EventPriority.NORMAL)
	  public void onSignChanged(SignChangeEvent e)
	  {
	    Player p = e.getPlayer();
	    // Sign lines are read from the event, not the block, because the text is not yet stored on
	    // the sign.
	    String text1 = e.getLine(0);
	    String text2 = e.getLine(1);
	    String text3 = e.getLine(2);
	    String text4 = e.getLine(3);
	    String input = text1;
		if (input.length() >= 10) input = input.substring(0,10);
		// Players cannot write the progress tag themselves; the handler keeps running after the
		// cancel, but the later checks need other first lines.
		if (input.equalsIgnoreCase("][MINE-P][")) { 
			p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.SystemReserved);
			e.setCancelled(true);
		} 
		// The click and break handlers take any first line starting with "][MINE][" for a mine
		// sign, so only admins may write one that carries more than the bare tag.
		input = text1;
		if (input.length() >= 8) input = input.substring(0,8);
		if (input.equalsIgnoreCase("][MINE][")&&!text1.equalsIgnoreCase("][MINE][")&&!p.hasPermission("replenishmines.admin")) {
			p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.NotAllowed);
			e.setCancelled(true);
		}
	    // Only a first line equal to the bare tag starts creation; each failed check sends its own
	    // message and cancels, in the order name length over four, allowed characters, reset time,
	    // size, unused name, not inside a mine, solid block underfoot, free slot.
	    if (text1.equalsIgnoreCase("][MINE][")) {	    	
	    		if (p.hasPermission("replenishmines.admin")) {
	    			if (text2.length()>4) {	    			
	    				if (mines.isValidChar(text2)) {
	    						if (MineTimeRight(text3)&&(!(text3.equalsIgnoreCase("")))) {
	    								if (MineSizeRight(text4)&&(!(text4.equalsIgnoreCase("")))) {
		    								if (!(mines.doesworldexist(text2))) {
		    									String pn = p.getName();
		    									Location sign = e.getBlock().getLocation();
		    									int sx = sign.getBlockX(), sy = sign.getBlockY(), sz = sign.getBlockZ();
		    									String sw = sign.getWorld().getName();
		    									Location pl = p.getLocation();
		    									int x = pl.getBlockX(), y = pl.getBlockY(), z = pl.getBlockZ(); 
		    									String wn = pl.getWorld().getName();	
		    									String shortwn = wn.length() >= 5 ? wn.substring(0, 5) : wn;
		    									// A new mine cannot be started while the player
		    									// stands in a mine world, since the player's
		    									// position is passed on as the mine's origin.
		    									if (!(shortwn.equalsIgnoreCase("MINE_"))) {	    										
		    										Block bl = Bukkit.getServer().getWorld(""+wn).getBlockAt(x, y-1, z);
		    										// The block under the player's feet must not be air,
		    										// so the player has to stand on something.
		    										if (bl.getType() != Material.AIR)  {
		    											int mins = Integer.parseInt(text3);
		    											// mines.ReplenSpaceFreeAndAdd returns -1 when no
		    											// slot is free; any other result is passed to
		    											// CreateNewWorld as the limit.
		    											int replenlimit = mines.ReplenSpaceFreeAndAdd(text2, mins, sign);
		    											if ((replenlimit != -1)) {
		    												String dati = "N/A";	    												
		    												// With 0 minutes the third line stays "N/A", which
		    												// CheckIfReplenTime treats as never due.
		    												if (mins != 0) {		    											
		    													long jetzt = System.currentTimeMillis();		    											
		    													// The L makes the product long; 99999 minutes gives
		    													// 5,999,940,000 ms, past the int range of
		    													// 2,147,483,647.
		    													Date now = new Date( jetzt+(mins*60*1000L));
		    													SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH.mm");
		    													dati = format.format(now);    												
		    												}
		    												// The progress tag replaces the bare tag, which
		    												// protects the sign from breaking and explosions and
		    												// stops clicks from refilling it.
		    												e.setLine(0, "][MINE-P][ "+ChatColor.RED+"0%");
		    												e.setLine(1, text2);
		    												e.setLine(2, dati);
		    												e.setLine(3, text4);	    												
		    												int length = GetLength(text4), height = GetHeight(text4), width = GetWidth(text4);	    												
		    												p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.GRAY +mines.NewMineCreate+" (Mine: "+text2+")");
		    												Block neu = GetBlockBehindSign(e.getBlock());
		    												// The block behind the sign gets type id 7; the
		    												// break and click handlers check that block for
		    												// Material.BEDROCK before setting type id 1.
		    												neu.setTypeId(7);
		    												// Both counters start at the mine footprint plus a
		    												// border of two on each side; "32x20x48" gives 36 *
		    												// 52 = 1872.
		    												int startamount = (length+4) * (width+4);
		    												int inprogress  = (length+4) * (width+4);	    												
		    												// The player's block position and world name are
		    												// passed along with the sign's position and world.
		    												mines.CreateNewWorld( p, text2, length, height, width, x, y, z, wn, sx, sy, sz, sw, inprogress, startamount, mins, replenlimit);
		    												mines.ReplenishMinesLog.println( pn + " created mine " + text2 + " with size " + text4 + " at " + sx + " " + sy + " " + sz + " (" + sw + ")"); 		    												
		    											} else {
		    												p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.ReplenLimit);
		    												e.setCancelled(true);
		    											}
		    										} else  {
		    											p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.NoGMFly);	    											
		    											e.setCancelled(true);	
		    										}
		    									} else {
		    										p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.NoMineInMine);
		    										e.setCancelled(true);	
		    									}
		    								}	else {
		    									p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.MineExists);
		    									e.setCancelled(true);	
		    								}
		    							
	    								} else {
	    									p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.WrongSize);
	    									e.setCancelled(true);	
	    								}
	    						} else {	    							
	    							p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.WrongTime);	    					
									e.setCancelled(true);	
	    						}	    				
	    				} else {
	    					p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.UnallowedChars);
	    					e.setCancelled(true);
	    				}
	    			} else {	    				   					
	    				p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.ToShortName);
	    				e.setCancelled(true);	    				
	    			} 
	    		} else {
	    			p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.NotAllowed);
					e.setCancelled(true);
	    		}   		
	    	}	        
	  }
	

	  @EventHandler(priority = EventPriority.NORMAL)
	  public void onPlayerInteract(PlayerInteractEvent e)
	  {
		  Player p = e.getPlayer();
		  
		 // Only right-clicks on a block are handled, and only when that block is a sign.
		 if (e.getAction() == Action.RIGHT_CLICK_BLOCK) { 
			  Block block = e.getClickedBlock();			 
			  if ((block.getType() == Material.WALL_SIGN)||(block.getType() == Material.SIGN_POST)) {
				  Sign sign = (Sign) block.getState();			
				  String text1 = sign.getLine(0);
				
				  String text2 = sign.getLine(1);
				  String text3 = sign.getLine(2);
				  String text4 = sign.getLine(3);
				  
				  String input = text1;			
				  if (input.length() >= 10) input = input.substring(0,10);
				  // A progress sign whose world exists but is not replenishing counts as
				  // defective: it is relabelled, the bedrock behind it is reset, players are moved
				  // out and the world is deleted.
				  if (input.equalsIgnoreCase("][MINE-P][")) {
					  if (mines.doesworldexist(text2)) {
						  if (mines.isMineinReplenishing(text2)) {
								p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.MineNotReady);
								e.setCancelled(true);  
						  } else {
							  	p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.MineDefect);
								sign.setLine(0, "Mine Defective");
								sign.update();
								Block neu = GetBlockBehindSign(block);
								if (neu.getType() == Material.BEDROCK) {
							   		 neu.setTypeId(1);
								}
								mines.GetPPLOut(p, text2);
								mines.delWorldTool(text2);
						  }						  
					  } else {
						  	p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.MineNotExists);	
						    	// With no world left, only the block behind the sign is reset and
						    	// the progress sign is left unchanged.
						    	Block neu = GetBlockBehindSign(block);
						    	if (neu.getType() == Material.BEDROCK) {
						    		 neu.setTypeId(1);
						    	}
					  }				  
				  } else {
					  input = text1;			
					  if (input.length() >= 8) input = input.substring(0,8);
					  if (input.equalsIgnoreCase("][MINE][")) {
						  if (mines.doesworldexist(text2)) {							  
									// Either the admin or the user permission lets a player refill
									// or enter a mine.
									if (p.hasPermission("replenishmines.admin")||(p.hasPermission("replenishmines.user"))) {
												// the reset interval in minutes is read from the first sign line
												String test = text1;
												ChatColor.stripColor(test);
												test = test.substring(13);
												test = test.substring(0, test.length() - 1);
												// The third line holds the next reset time; once it
												// has passed, a click refills the mine instead of
												// entering it.
												if (CheckIfReplenTime(text3)) {			    									
									    					int mins = Integer.parseInt(test);
									    					int replenlimit = mines.ReplenSpaceFreeAndAdd(text2, mins, block.getLocation());	
									    					if (replenlimit != -1) {									
									    						String pn = p.getName();
									    						// Players are moved out of the mine before the sign
									    						// and the world are rebuilt.
									    						mines.GetPPLOut(p, text2);
									    						Location signi = block.getLocation();									    						
									    						int sx = signi.getBlockX(), sy = signi.getBlockY(), sz = signi.getBlockZ();
									    						String sw = signi.getWorld().getName();
									    						// Unlike sign creation there is no 0-minute case
									    						// here, so the new time is always computed.
									    						String dati = "N/A";														    					
									    						long jetzt = System.currentTimeMillis();		    											
						    									Date now = new Date( jetzt+(mins*60*1000L));
						    									SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH.mm");
						    									dati = format.format(now);
														    	
						    									// Line four keeps the size text, which GetLength,
						    									// GetHeight and GetWidth read just below.
						    									sign.setLine(0, "][MINE-P][ "+ChatColor.RED+"0%");
						    									sign.setLine(1, text2);
						    									sign.setLine(2, dati);
						    									sign.update();
						    									int length = GetLength(text4), height = GetHeight(text4), width = GetWidth(text4);		    									
						    									p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.GRAY +mines.MineReplen+" (Mine: "+text2+")");			    									
						    									int startamount = (length+4) * (width+4);
						    									int inprogress  = (length+4) * (width+4);
						    						        	// Zeros and a fixed world name take the place of the
						    						        	// player position and world that sign creation
						    						        	// passes.
						    						        	mines.CreateNewWorld( p, text2, length, height, width, 0, 0, 0, "1337", sx, sy, sz, sw, inprogress, startamount, mins, replenlimit);
						    						        	mines.ReplenishMinesLog.println( pn + " initiated restocking of mine " + text2 + " with size " + text4 + " at " + sx + " " + sy + " " + sz + " (" + sw + ")"); 		    								 						        	
									    									    						        	
						    						} else {
						    							p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.ReplenLimit);
														e.setCancelled(true);
						    						}					    					
						    						  					
								    			} else {
								    				// Adding the player to mines.PlayerList before
								    				// mines.MinePorter is what makes onTeleportEven
								    				// allow the move into the mine world.
								    				int length = GetLength(text4), height = GetHeight(text4), width = GetWidth(text4);
								    				mines.PlayerList.add(p);								    				
								    				mines.MinePorter(p, text2, length, height, width);
								    			}								        			   				
								    	} else {
									    	p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.NotAllowed);
											e.setCancelled(true);
									    }	    			    			    		    
						  } else {
							    // The new first line matches neither tag, so later clicks, breaks
							    // and explosions treat the sign as plain.
							    sign.setLine(0, "][No Mine][");
							    sign.setLine(2, "This Mine is");
							    sign.setLine(3, "closed.");
		    					sign.update();
		    					p.sendMessage(ChatColor.GOLD +"["+ChatColor.RED +"/RPLM:"+ChatColor.GOLD+"] "+ChatColor.RED +mines.MineNotExists);	
		    					Block neu = GetBlockBehindSign(block);
		    			    	if (neu.getType() == Material.BEDROCK) {
		    						neu.setTypeId(1);
		  					    }
						  }					  
					  }
				  }	 				
			  }	
		  }
	  }
}
