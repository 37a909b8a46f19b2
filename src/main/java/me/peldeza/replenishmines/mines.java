/*
 * Runs replenishing mines, each in its own flat world whose name starts with MINE_. onEnable
 * creates or reads config.yml, messages.yml and treasurechest.yml into static fields and builds a
 * 10000-entry weighted block table, while onCommand serves /exitmine and /rplm. A mine build
 * passes one long parameter list through a chain of scheduled tasks: the world is created or
 * loaded, a two-block cage of id 7 is staged, the inside is filled from the table, a start area is
 * cut out, and then one column per step is copied into the world while a sign shows the progress.
 * At most minelimit builds run at once, and each is tied to a slot index that picks its staging
 * grid and tally counters. Players leave a mine through a wall sign at (1,151,1) whose four lines
 * hold the return x, y, z and world name.
 */
package me.peldeza.replenishmines;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * All state lives in static fields so scheduled tasks and the registered listener can reach it.
 * main must be set before any helper here runs, because every helper passes main to the scheduler.
 */
public class mines extends JavaPlugin {

	static String dctext = "This plugin was created by  Alex M. aka Sample_Author (www.sample-clan.example) - 2016 - All rights reserved";

	/**
	 * Set by VersionManager to the first four characters of the server package's version segment,
	 * then compared at the end of onEnable.
	 */
	static String version = null;

	/**
	 * Plugin instance handed to every scheduler call; it is assigned as the first step of
	 * onEnable.
	 */
	public static mines main = null;
	static LogFile ReplishMinesLog;

	/**
	 * 0 while the plugin runs and 1 once onDisable starts; PercentShower and SignUpdateProgress
	 * test it so they stop writing signs during shutdown.
	 */
	static int ende = 0;

	/**
	 * Dimensions of each slot's staging grid in blocks. A mine's interior plus the two-block cage
	 * on every side, and the extra column MineGenerator reads past it, must fit inside these
	 * bounds.
	 */
	static int blocksx = 600;
	static int blocksy = 100;
	static int blocksz = 600;

	/**
	 * Number of builds that can run at the same time; it sizes every per-slot array below.
	 */
	static int minelimit = 5;
	
	/**
	 * Chances per ten thousand for each block kind, read from config.yml; onEnable requires their
	 * sum to be exactly 10000 and otherwise resets them all.
	 */
	static int redstonegen;
	static int coalgen;
	static int irongen;
	static int goldgen;
	static int lapisgen;
	static int emeraldgen;
	static int diamondgen;
	static int stonegen;
	static int dirtgen;
	static int gravelgen;
	static int chestgen;
	static int andesitgen;
	static int granitgen;
	static int dioritgen;
	static int silverfishgen;
	static int bedrockgen;
	static int obsidiangen;
	static int lavagen;
	static int watergen;
	
	/**
	 * Per-slot tallies of generated blocks, indexed by the slot number ReplenSpaceFreeAndAdd
	 * returns; OreGenerator adds to them, OreSubstractor removes from them, and ValueCleaner
	 * zeroes them.
	 */
	static int redstone[] = new int[minelimit];
	static int coal[] = new int[minelimit];
	static int iron[] = new int[minelimit];
	static int gold[] = new int[minelimit];
	static int lapis[] = new int[minelimit];
	static int emerald[] = new int[minelimit];
	static int diamond[] = new int[minelimit];
	static int stone[] = new int[minelimit];
	static int dirt[] = new int[minelimit];
	static int gravel[] = new int[minelimit];
	static int chest[] = new int[minelimit];
	static int andesit[] = new int[minelimit];
	static int granit[] = new int[minelimit];
	static int diorit[] = new int[minelimit];
	static int silverfish[] = new int[minelimit];
	static int bedrock[] = new int[minelimit];
	static int obsidian[] = new int[minelimit];
	static int lava[] = new int[minelimit];
	static int water[] = new int[minelimit];
	/**
	 * Staging grid per slot, holding a block id for every cell; a cell is addressed as interior
	 * coordinate plus 2, so the cage fits at indices 0 and 1 on the low side.
	 */
	static int[][][][] blocks = new int[minelimit][blocksx][blocksy][blocksz];
	/**
	 * Treasure-chest settings per inventory slot (item id, minimum, maximum, percent chance),
	 * parsed from treasurechest.yml; an id of 0 makes the slot unused.
	 */
	static int[] cslotsid = new int[27];
	static int[] cslotsmin = new int[27];
	static int[] cslotsmax = new int[27];
	static int[] cslotspercent = new int[27];
	/**
	 * Weighted lookup table: each block id occupies as many entries as its chance value, so one
	 * uniform draw from 0 to 9999 picks ids in proportion to those values.
	 */
	static int[] oretable = new int[10000];
	
	/**
	 * Slot table for running builds; an entry equal to "1337" marks a free slot, and MineMins and
	 * MineLoc at the same index hold that build's minutes and progress-sign location.
	 */
	static String[] MineList = new String[minelimit];
	static int[] MineMins = new int[minelimit];
	static Location[] MineLoc = new Location[minelimit];
	
	/**
	 * Players are appended here by the /rplm enter command; nothing in this class removes them.
	 */
	static ArrayList<Player> PlayerList = new ArrayList<Player>();
	
	// ----Language
	static String MineExists = "Please choose another name, a mine with that name already exists!";
	/**
	 * Each message field below is overwritten in onEnable with the messages.yml value under the
	 * same key; a key that is absent from an existing messages.yml leaves the field null.
	 */
	static String UnallowedChars = "Only characters A-Z and a-z are allowed to name a mine!";
	static String ToShortName = "The name of the mine must be at least 5 characters long!";
	static String NotAllowed = "Your are not allowed to use this!";
	static String MineNotExists = "A Mine with that Name does not exist, if there are any questions about, please contact the admin!";
	static String MineBoarderCalc = "Calculating the boarder..";
	static String MineResourcesCalc = "Calculating the resources...";
	static String MineStartCalc = "Calculating the starting area...";
	static String MineGenFin = "Mine was successfully replenished.";
	static String NewMineCreate = "A new mine will be created...";
	static String MineReplen = "An already existing mine will be replenished...";
	static String MineDeleted = "A mine was successfully deleted!";
	static String MineClosed = "This mine was closed or replenished!";
	static String OnlyOfficialPort = "You can only enter the mine by clicking the mine-entrance-sign!";
	static String WrongSize = "The defined size of the mine is wrong. Minimum 16x8x16. Maximum 512x96x512 (Example: 36x24x36)";
	static String WrongTime = "The defined replenishing-time in minutes need to be between 5 and 99999, or 0 for a mine that gets never restocked. (Example: 1440)";
	static String MineEnter = "You have entered a mine.";
	static String MineLeave = "You have left a mine.";
	static String ToMuchLessArgs = "You have entered to much or less arguments!?";
	static String CMDnotExsist = "The command or subcommand you entered does not exist!?";
	static String InfoText = "Shows information about the plugin.";
	static String ListAllMines = "Lists all existing mines.";
	static String ReplenMine = "Restocks the mine manually.";
	static String DeleteMine = "Deletes mine with given name.";
	static String EnterTP = "Teleport inside the mine.";
	static String ExitTP = "Teleport to the entrance of the mine.";
	static String MineExit = "Go back to the entrance of the mine.";
	static String MineErrorSign = "No exit-sign found!? (Expected Location: 1 151 1)";
	static String MineErrorInt = "The exit-sign contains wrong Values! (Expected: X Y Z WORLD)";
	static String NoGMFly = "You need to stay on soild ground due player security reasons, because the creators position (your position) will be used as mine-exit-point/entrance.";
	static String NotInAMine = "You are not in a mine!?";
	static String WaitTillEnd = "Mines can not be destroyed before they are fully generated!";
	static String NotDoneYet = "This feature ist not implemented yet!";
	static String MineNotReady = "This mine ist not ready yet, wait until the replenishing progress is finished!?";
	static String SystemReserved = "The name ][MINE-P][ ist reserved for system purposes.";
	static String ExitReplaced = "You successfully replaced the exit/entrance-point.";
	static String NoMineInMine = "You can not create a mine thats inside another mine!?";
	static String CloseWhileIn = "You can not close the mine while you are in it!";
	static String LeaveMessage = "To leave the mine use /exitmine";
	static String ReplenMes = "replenished.";
	static String NoDelWhileRep = "Mines that are in the replenishing process cant be deleted until they finished.";
	static String TestSize = "Test how much ores would be generated with actual config in a mine with defined size (Example: /rplm testsize 96x48x96)";
	static String ReExitTP = "Will use actual position as new mine-entrance for the selected mine.";
	static String InfoTextLong = "With Replenishing-Mines (RPLM) its possible to generate custom mines which will be created and loaded as seperated worlds. These mines can be set in size from 16x8x16 blocks up to 512x96x512. These mines will automatically restock/regenerate after a defined time which can be set from 5 to 43200 minutes. Players with given rights can enter/use these mines to farm ores and materials.";
	static String ReplenLimit = "At the moment 5 other mines get replenished already, which is the limit, please try again later.";
	static String MineDefect = "This mine is defective, please contact an admin to replace it.";
	static String MineExitDefect = "The Exitinformations of this mine are defective, you will be ported to the worlds spawn.";
	/**
	 * Read from config.yml in onEnable.
	 */
	static boolean MobSpawn = false;
	/**
	 * Created in onEnable; the teleport, delete, exit-replacement and build-finish paths write one
	 * line each to it.
	 */
	static LogFile ReplenishMinesLog;

	/**
	 * Startup order matters: main and version are set first, existing mines are loaded, then the
	 * three YAML files are created with defaults or read, and the values are copied into the
	 * static fields the build chain uses.
	 */
	@Override
	public void onEnable() {
		main = this;
		VersionManager();
		
		
		// Every MINE_ folder in the server directory is loaded as a world before the listener is
		// registered.
		loadMines();
		getServer().getPluginManager().registerEvents(new mineslistener(), this);
		
		//CFG
		if (!getDataFolder().exists())
			{
			getDataFolder().mkdir();
			}

		File config = new File(getDataFolder() + "/config.yml");
		// loadConfiguration on a file that does not exist yet returns an empty configuration,
		// which the defaults below then fill in.
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);
		
		// The default chances written here add up to exactly 10000, so a fresh config passes the
		// sum check further down.
		if(!config.exists()){
			try{

				config.createNewFile();
				cfg.set("StoneGenTenThousandth",6028);
				cfg.set("DirtGenTenThousandth",1000);
				cfg.set("GravelGenTenThousandth",100);
				cfg.set("AndesitGenTenThousandth",500);
				cfg.set("GranitGenTenThousandth",500);
				cfg.set("DioritGenTenThousandth",500);
				cfg.set("RedstoneGenTenThousandth",350);
				cfg.set("CoalGenTenThousandth",500);
				cfg.set("IronGenTenThousandth",250);
				cfg.set("GoldGenTenThousandth",100);
				cfg.set("LapisGenTenThousandth",50);
				cfg.set("EmeraldGenTenThousandth",30);
				cfg.set("DiamondGenTenThousandth",50);
				cfg.set("ObsidianGenTenThousandth",10);
				cfg.set("BedrockGenTenThousandth",0);
				cfg.set("SilverfishGenTenThousandth",10);
				cfg.set("ChestGenTenThousandth", 2);
				cfg.set("LavaGenTenThousandth", 10);
				cfg.set("WaterGenTenThousandth", 10);
				cfg.set("MobSpawn",false);
				
				
				
				
				
				
				cfg.save(config);
			}catch(Exception ex){
				// If creating or saving the file fails, onEnable returns at once and none of the
				// later loading runs.
				return;
			}
		}else{
			// An existing file is loaded again here, replacing the configuration loaded above.
			cfg = YamlConfiguration.loadConfiguration(config);
		}
		
		
		
		
		File messages = new File(getDataFolder() + "/messages.yml");
		// Keys here match the field names the messages are copied into further down.
		YamlConfiguration mes = YamlConfiguration.loadConfiguration(messages);
		
		if(!messages.exists()){
			try{

				messages.createNewFile();
				
				
				mes.set("MineExists", "Please choose another name, a mine with that name already exists!");
				mes.set("UnallowedChars", "Only characters A-Z and a-z are allowed to name a mine!");
				mes.set("ToShortName" ,"The name of the mine must be at least 5 characters long!");
				mes.set("NotAllowed" ,"Your are not allowed to use this!");
				mes.set("MineNotExists" ,"A Mine with that Name does not exist, if there are any questions about, please contact the admin!");
				mes.set("MineBoarderCalc" ,"Calculating the boarder..");
				mes.set("MineResourcesCalc" ,"Calculating the resources...");
				mes.set("MineStartCalc" ,"Calculating the starting area...");
				mes.set("MineGenFin" ,"Mine was successfully replenished.");
				mes.set("NewMineCreate" ,"A new mine will be created...");
				mes.set("MineReplen" ,"An already existing mine will be replenished...");
				mes.set("MineDeleted" ,"A mine was successfully deleted!");
				mes.set("MineClosed" ,"This mine was closed or replenished!");
				mes.set("OnlyOfficialPort" ,"You can only enter the mine by clicking the mine-entrance-sign!");
				mes.set("WrongSize" ,"The defined size of the mine is wrong. Minimum 16x8x16. Maximum 512x96x512 (Example: 36x24x36)");
				mes.set("WrongTime" ,"The defined replenishing-time in minutes need to be between 5 and 99999, or 0 for a mine that gets never restocked. (Example: 1440)");
				mes.set("MineEnter" ,"You have entered a mine.");
				mes.set("MineLeave" ,"You have left a mine.");
				mes.set("ToMuchLessArgs" ,"You have entered to much or less arguments!?");
				mes.set("CMDnotExsist" ,"The command or subcommand you entered does not exist!?");
				mes.set("InfoText" ,"Shows information about the plugin.");
				mes.set("ListAllMines" ,"Lists all existing mines.");
				mes.set("ReplenMine" ,"Restocks the mine manually.");
				mes.set("DeleteMine" ,"Deletes mine with given name.");
				mes.set("EnterTP" ,"Teleport inside the mine.");
				mes.set("ExitTP" ,"Teleport to the entrance of the mine.");
				mes.set("MineExit" ,"Go back to the entrance of the mine.");
				mes.set("MineErrorSign" ,"No exit-sign found!? (Expected Location: 1 151 1)");
				mes.set("MineErrorInt" ,"The exit-sign contains wrong Values! (Expected: X Y Z WORLD)");
				mes.set("NoGMFly" ,"You need to stay on soild ground due player security reasons, because the creators position (your position) will be used as mine-exit-point/entrance.");
				mes.set("NotInAMine" ,"You are not in a mine!?");
				mes.set("ReplenMes" ,"replenished.");
				mes.set("NoDelWhileRep" ,"Mines that are in the replenishing process cant be deleted until they finished.");
				mes.set("ReplenLimit" ,"At the moment 5 other mines get replenished already, which is the limit, please try again later.");
				mes.set("WaitTillEnd" ,"Mines can not be destroyed before they are fully generated!");
				mes.set("NotDoneYet" ,"This feature ist not implemented yet!");
				mes.set("MineNotReady" ,"This mine ist not ready yet, wait until the replenishing progress is finished!?");
				mes.set("SystemReserved" ,"The name ][MINE-P][ ist reserved for system purposes.");
				mes.set("ExitReplaced" ,"You successfully replaced the exit/entrance-point.");
				mes.set("NoMineInMine" ,"You can not create a mine thats inside another mine!?");
				mes.set("CloseWhileIn" ,"You can not close the mine while you are in it!");
				mes.set("LeaveMessage" ,"To leave the mine use command /exitmine");
				mes.set("MineDefect" ,"This mine is defective, please contact an admin to replace it.");
				mes.set("TestSize" ,"Test how much ores would be generated with actual config in a mine with defined size (Example: /rplm testsize 96x48x96)");
				mes.set("ReExitTP" ,"Will use actual position as new mine-entrance for the selected mine.");
				mes.set("InfoTextLong" ,"With Replenishing-Mines (RPLM) its possible to generate custom mines which will be created and loaded as seperated worlds. These mines can be set in size from 16x8x16 blocks up to 512x96x512. These mines will automatically restock/regenerate after a defined time which can be set from 5 to 43200 minutes. Players with given rights can enter/use these mines to farm ores and materials.");
				mes.set("MineExitDefect" ,"The Exitinformations of this mine are defective, you will be ported to the worlds spawn.");
				
				
				

				mes.save(messages);
			}catch(Exception ex){
				// A failure here also ends onEnable before any message or chance value is copied.
				return;
			}
		}else{
			mes = YamlConfiguration.loadConfiguration(messages);
		}
		
		
		
		
		File treasurechest = new File(getDataFolder() + "/treasurechest.yml");
		// Each slot value has the form id,min,max,percent; entries of 0,0,0,0 are skipped later
		// because their id is 0.
		YamlConfiguration tchest = YamlConfiguration.loadConfiguration(treasurechest);
		
		if(!treasurechest.exists()){
			try{

				treasurechest.createNewFile();
				
				
				tchest.set("slot0", "264,1,2,1");
				tchest.set("slot1", "265,3,6,10");
				tchest.set("slot2", "266,2,3,5");
				tchest.set("slot3", "263,10,20,50");
				tchest.set("slot4", "262,10,20,75");
				tchest.set("slot5", "267,1,1,15");
				tchest.set("slot6", "256,1,1,15");
				tchest.set("slot7", "257,1,1,25");
				tchest.set("slot8", "258,1,1,15");
				tchest.set("slot9", "260,3,10,20");
				tchest.set("slot10","276,1,1,1");
				tchest.set("slot11", "277,1,1,1");
				tchest.set("slot12", "278,1,1,1");
				tchest.set("slot13", "279,1,1,1");
				tchest.set("slot14", "297,5,15,50");
				tchest.set("slot15", "296,10,32,50");
				tchest.set("slot16", "306,1,1,10");
				tchest.set("slot17", "307,1,1,10");
				tchest.set("slot18", "308,1,1,10");
				tchest.set("slot19", "309,1,1,10");
				tchest.set("slot20", "384,1,3,25");
				tchest.set("slot21", "0,0,0,0");
				tchest.set("slot22", "0,0,0,0");
				tchest.set("slot23", "0,0,0,0");
				tchest.set("slot24", "0,0,0,0");
				tchest.set("slot25", "0,0,0,0");
				tchest.set("slot26", "0,0,0,0");
				
				tchest.save(treasurechest);
			}catch(Exception ex){
				// A failure here ends onEnable before the chest slots and the ore table are built.
				return;
			}
		}else{
			tchest = YamlConfiguration.loadConfiguration(treasurechest);
		}
		
		
		
		
		
		
		
		// getInt gives 0 for a missing key, so a config without a key counts that block as having
		// no chance.
		stonegen = cfg.getInt("StoneGenTenThousandth");
		dirtgen =cfg.getInt("DirtGenTenThousandth");
		gravelgen =cfg.getInt("GravelGenTenThousandth");
		andesitgen =	cfg.getInt("AndesitGenTenThousandth");
		granitgen =	cfg.getInt("GranitGenTenThousandth");
		dioritgen =	cfg.getInt("DioritGenTenThousandth");
		redstonegen=	cfg.getInt("RedstoneGenTenThousandth");
		coalgen=	cfg.getInt("CoalGenTenThousandth");
		irongen=	cfg.getInt("IronGenTenThousandth");
		goldgen=	cfg.getInt("GoldGenTenThousandth");
		lapisgen=	cfg.getInt("LapisGenTenThousandth");
		emeraldgen=	cfg.getInt("EmeraldGenTenThousandth");
		diamondgen=	cfg.getInt("DiamondGenTenThousandth");
		silverfishgen=cfg.getInt("SilverfishGenTenThousandth");
		obsidiangen=	cfg.getInt("ObsidianGenTenThousandth");
		bedrockgen=	cfg.getInt("BedrockGenTenThousandth");
		chestgen=	cfg.getInt("ChestGenTenThousandth");
		lavagen=	cfg.getInt("LavaGenTenThousandth");
		watergen=	cfg.getInt("WaterGenTenThousandth");
		
		
		// Total of all chances; the lookup table has exactly 10000 entries, so only a total of
		// exactly 10000 fills it completely.
		int pcounter = redstonegen + coalgen + irongen + goldgen + lapisgen + emeraldgen + diamondgen + chestgen + gravelgen
				+ dirtgen + andesitgen + granitgen + dioritgen + silverfishgen + bedrockgen + stonegen + lavagen + watergen + obsidiangen;
		
		// Any total other than 10000 restores every value to its default, not just the one that is
		// off; for example, editing only stone from 6028 to 6000 gives 9972, and stone goes back
		// to 6028 along with the rest.
		if(pcounter>10000||pcounter<10000){
			redstonegen = 350;
			coalgen= 500;
			irongen = 250;
			goldgen=	100;
			lapisgen=50;
			emeraldgen=30;
			diamondgen=50;
			chestgen=2;
			bedrockgen=0;
			obsidiangen=10;
			silverfishgen=10;
			gravelgen=100;
			andesitgen=500;
			granitgen=500;
			dioritgen=500;
			dirtgen=1000;
			stonegen=6028;
			lavagen=10;
			watergen=10;
			System.out.println("/RPLM: WARNING: Defined "+pcounter+"/10000 Blockspawnchances, resetted to default values...");
		}
		
		// Marks every slot free and zeroes its grid and tallies before any build can claim one.
		for(int j=0;j<minelimit;j++){
		
		MineList[j] = "1337";
		MineMins[j] = 0;
		MineLoc[j] = null;
		ValueCleaner(j);
		}
		
		// Parses slot0 to slot26; a missing slot or a line that does not split into four integers
		// prints an error and leaves that slot's arrays unchanged.
		for(int i=0;i<27;i++){
		String cinput = tchest.getString("slot"+i, "");
		String[] parts = cinput.split(",");
		if(parts.length==4){
			if(isInteger(parts[0])&&isInteger(parts[1])&&isInteger(parts[2])&&isInteger(parts[3])){
				cslotsid[i]= Integer.parseInt(parts[0]);
				cslotsmin[i]= Integer.parseInt(parts[1]);
				cslotsmax[i]= Integer.parseInt(parts[2]);
				cslotspercent[i]= Integer.parseInt(parts[3]);
			}else{
				System.out.println("/RPLM: ERROR: Value slot"+i+" in treasurechest.yml dosent match the required format? (Example: 0,0,0,0)");
			}
		}else{
			System.out.println("/RPLM: ERROR: Value slot"+i+" in treasurechest.yml dosent match the required format? (Example: 0,0,0,0)");
		}
		}
		// getBoolean gives false when the key is missing.
		MobSpawn = cfg.getBoolean("MobSpawn");
		
		// Calls fill the table in this order, each into the next free entries; with the defaults,
		// redstone takes entries 0 to 349, coal 350 to 849, iron 850 to 1099, and so on until
		// stone and the last two kinds complete all 10000.
		OrTableGen(73,redstonegen);
		OrTableGen(16,coalgen);
		OrTableGen(15,irongen);
		OrTableGen(14,goldgen);
		OrTableGen(21,lapisgen);
		OrTableGen(54,chestgen);
		OrTableGen(129,emeraldgen);
		OrTableGen(56,diamondgen);
		OrTableGen(7,bedrockgen);
		OrTableGen(49,obsidiangen);
		OrTableGen(97,silverfishgen);
		OrTableGen(13,gravelgen);
		OrTableGen(100,andesitgen);
		OrTableGen(102,granitgen);
		OrTableGen(101,dioritgen);
		OrTableGen(3,dirtgen);
		OrTableGen(1,stonegen);
		OrTableGen(11,lavagen);
		OrTableGen(9,watergen);
		
		// Copies every message from messages.yml over the built-in default text.
		MineExists = mes.getString("MineExists");
		UnallowedChars = mes.getString("UnallowedChars");
		ToShortName = mes.getString("ToShortName");
		NotAllowed = mes.getString("NotAllowed");
		MineNotExists = mes.getString("MineNotExists");
		MineBoarderCalc = mes.getString("MineBoarderCalc");
		MineResourcesCalc = mes.getString("MineResourcesCalc");
		MineStartCalc = mes.getString("MineStartCalc");
		MineGenFin = mes.getString("MineGenFin");
		NewMineCreate = mes.getString("NewMineCreate");
		MineClosed = mes.getString("MineClosed");
		MineDeleted = mes.getString("MineDeleted");
		OnlyOfficialPort = mes.getString("OnlyOfficialPort");
		WrongSize = mes.getString("WrongSize");
		WrongTime = mes.getString("WrongTime");
		MineEnter = mes.getString("MineEnter");
		MineLeave = mes.getString("MineLeave");
		ToMuchLessArgs = mes.getString("ToMuchLessArgs");
		CMDnotExsist = mes.getString("CMDnotExsist");
		InfoText = mes.getString("InfoText");
		ListAllMines = mes.getString("ListAllMines");
		DeleteMine = mes.getString("DeleteMine");
		EnterTP = mes.getString("EnterTP");
		ExitTP = mes.getString("ExitTP");
		MineExit = mes.getString("MineExit");
		NoGMFly = mes.getString("NoGMFly");
		MineErrorInt = mes.getString("MineErrorInt");
		MineErrorSign = mes.getString("MineErrorSign");
		NotInAMine = mes.getString("NotInAMine");
		InfoTextLong = mes.getString("InfoTextLong");
		CloseWhileIn = mes.getString("CloseWhileIn");
		ReExitTP = mes.getString("ReExitTP");
		TestSize = mes.getString("TestSize");
		NoMineInMine = mes.getString("NoMineInMine");
		ExitReplaced = mes.getString("ExitReplaced");
		SystemReserved = mes.getString("SystemReserved");
		MineNotReady = mes.getString("MineNotReady");
		NotDoneYet  = mes.getString("NotDoneYet");
		WaitTillEnd = mes.getString("WaitTillEnd");
		LeaveMessage = mes.getString("LeaveMessage");
		MineReplen = mes.getString("MineReplen");
		ReplenMine = mes.getString("ReplenMine");
		ReplenLimit = mes.getString("ReplenLimit");
		MineDefect = mes.getString("MineDefect");
		ReplenMes = mes.getString("ReplenMes");
		MineExitDefect = mes.getString("MineExitDefect");
		NoDelWhileRep = mes.getString("NoDelWhileRep");
		
		
		
		
		// The log file sits in the plugin data folder and is used by the teleport, delete and
		// finish paths.
		ReplenishMinesLog  = new LogFile(this.getDataFolder() + "/ReplenishMinesLog.txt");
		
		// Only the first four characters of the version are compared, so "v1_1" also matches v1_10
		// or v1_11; any other version still enables the plugin and only prints a warning.
		if(version.equalsIgnoreCase("v1_9")||version.equalsIgnoreCase("v1_1")){
     	   System.out.println("== Plugin ReplenishMines enabled! ==");
        }else{
     	   System.out.println("== Plugin ReplenishMines is not compatible with the found Bukkit/Spigot Version " + version+", there is no guarantee that it will work without any problems ==");
        }
		
		
}
	
	/**
	 * ende is set first so that scheduled sign updates stop, then players are moved out of mines,
	 * and finally the signs of builds still in a slot are set to their finished form.
	 */
	@Override
	public void onDisable() {
		ende=1;
		ThrowPplOutOfMines();
		UnfinishedMines();
		System.out.println("== Plugin ReplenishMines disabled! ==");
	}
	
	/**
	 * Moves every online player whose world name starts with MINE_ (in any letter case) to the
	 * exit point stored in that mine's exit sign.
	 */
	@SuppressWarnings("deprecation")
	static void ThrowPplOutOfMines(){
		Collection<? extends Player> onlinePlayers1 = Bukkit.getServer().getOnlinePlayers();
		Iterator<? extends Player> iterator1 = onlinePlayers1.iterator();
		while (iterator1.hasNext()) {
		Player p1 = iterator1.next();
		Location pl1 = p1.getLocation();
		String wn = pl1.getWorld().getName();
		// Names shorter than five characters are compared whole, so substring cannot throw on
		// them.
		String shortwn = wn.length() >= 5 ? wn.substring(0, 5) : wn;
		if(shortwn.equalsIgnoreCase("MINE_")){
		String wn2 = wn.substring(5);
		AusgangPorterDirekt(p1,wn2);
		}
		}
	}
	
	/**
	 * Fallback used when a mine's exit sign is missing or malformed: it sends the player to the
	 * spawn of the world named "world". The mine name in the message is the player's world name
	 * after index 5, empty for a name shorter than that.
	 */
	@SuppressWarnings("deprecation")
	static void PplToWorldSpawn(Player p){
		
				String plw = p.getLocation().getWorld().getName();	
				String wn2 = plw.length() >= 5 ? plw.substring(5) : "";
				
                Location wloc = Bukkit.getWorld("world").getSpawnLocation();
                Chunk c = wloc.getChunk();
                c.load();
                // Clears any fall distance the player has built up before the teleport.
                p.setFallDistance(0);
                p.teleport(wloc);
                p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineExitDefect+" (Mine: "+wn2+")");
	           
	}
	
	/**
	 * Runs 5 ticks later on the main thread. When pw is "1337" the mine already exists and its
	 * world is only loaded; otherwise a new flat world without structures is created and
	 * AusgangMacher writes an exit sign with px, py, pz and pw. Either way the build chain starts
	 * with MineCreationStartDealay, whose 120-tick delay comes after the 40-tick sign placement.
	 */
	static void CreateNewWorld(Player p,String Worldname,int minelength,int mineheight,int minewidth,int px,int py,int pz,String pw,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo){
		
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() { 
		    public void run() {
		if(pw.equalsIgnoreCase("1337")){
        	loadworld(Worldname);
        	Bukkit.getWorld("MINE_" + Worldname); 
		}else{
        	// Neue Welt erzeugen
        	String nw = "MINE_" + Worldname; 
        	WorldCreator c = new WorldCreator(nw);
        	c.environment(World.Environment.NORMAL);
        	c.type(WorldType.FLAT);
        	c.generateStructures(false);
        	Bukkit.createWorld(c);
        	AusgangMacher(p,Worldname,px,py,pz,pw);
		}
        	MineCreationStartDealay(p,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
		    }
		},5);
	}
	
	/**
	 * Fills a freshly placed chest. Each of the 27 configured slots with a non-zero id rolls 1 to
	 * 100 and is added if the roll is at most its percent. For example, with "265,3,6,10" there is
	 * a 10% chance, and nextInt(7) yields 0 to 6, with anything below 3 raised to 3, so the stack
	 * holds 3 to 6 items.
	 */
	static void AddItemsToTreasureChest(Inventory inv){
		
		for(int i=0;i<27;i++){
			if(cslotsid[i]!=0){
				Random rand = new Random();
				int zufall = rand.nextInt(100) + 1;
				if(zufall<=cslotspercent[i]){
					// Slots whose minimum is below 1 or whose maximum is above 64 never add an
					// item.
					if(cslotsmin[i]>=1&&cslotsmax[i]<=64){
						int menge = rand.nextInt(cslotsmax[i] + 1);
						if(menge<cslotsmin[i]){menge=cslotsmin[i];}
						// The item is built from a numeric id with the deprecated ItemStack(int,
						// int) constructor.
						ItemStack is = new ItemStack(new ItemStack(cslotsid[i], menge));
						inv.addItem(is);
					}
				}
			}
		}
		
		
		
		
	}
	
	/**
	 * Tests for a MINE_ entry in the server's working directory, the same place loadMines and
	 * ListMines scan; the prefix is matched in upper case and any file of that name counts, not
	 * only a folder.
	 */
	static boolean doesworldexist(String worldname){
		String nw = "MINE_" +worldname;
		File dataFolder = new File(nw);
        if (dataFolder.exists()) {
        	return true;
        }
		return false;
	}
	
	/**
	 * Called from onDisable: each slot not marked "1337" still belongs to a running build, and its
	 * progress sign is set as if the build had finished.
	 */
	static void UnfinishedMines(){
		
		for(int j=0;j<minelimit;j++){
		
		if(!MineList[j].equalsIgnoreCase("1337")){
			BreakupMineFinishing(MineList[j],MineMins[j],MineLoc[j]);
		}
		
		}
	}
	
	@SuppressWarnings("deprecation")
	static void BreakupMineFinishing(String Worldname,int mins,Location sign){
		Chunk c = sign.getChunk();
        c.load();
		Block bl = sign.getBlock();
		if(bl.getType()==Material.WALL_SIGN||bl.getType()==Material.SIGN_POST){
			Sign ssign= (Sign) bl.getState();
			ssign.setLine(0, "][MINE][ " + ChatColor.GRAY + " (" + mins + ")");
			long jetzt = System.currentTimeMillis();
			String dati = "N/A";
			// 60000L makes the product long, so an interval up to 99999 minutes does not overflow.
			Date now = new Date(jetzt - (mins * 60000L));
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH.mm");
			dati = format.format(now);
			ssign.setLine(2, dati);
			ssign.update();
		}
	}
	
	/**
	 * Scans the working directory and loads every folder named MINE_ followed by at least one
	 * character, passing the part after the prefix to loadworld.
	 */
	static void loadMines(){
		 File f = new File("");
		 f = new File(f.getAbsolutePath());
		 File[] files = f.listFiles();
		 for(int i=0; i<files.length; i++){
         if(files[i].isDirectory()){
             String name = files[i].getName();
             // A folder named exactly MINE_ is skipped because its length is not above 5.
             if(name.length()>5){
             String shortwn = name.substring(0, 5);
             if (shortwn.equalsIgnoreCase("MINE_")){
            	 String minenane = name.substring(5);
            	 loadworld(minenane);
             }
         }
     }
		 }
	}
	
	/**
	 * Teleports everyone in the world named exactly "MINE_" + Worldname (letter case must match)
	 * to that mine's exit point right away, with a sound and the MineClosed message; the delete
	 * command calls it before the world is removed.
	 */
	static void GetPPLOut(Player p,String Worldname){
		p.getLocation();
		Collection<? extends Player> onlinePlayers1 = Bukkit.getServer().getOnlinePlayers();
		Iterator<? extends Player> iterator1 = onlinePlayers1.iterator();
		while (iterator1.hasNext()) {
		Player p1 = iterator1.next();
		Location pl1 = p1.getLocation();
		String wn = pl1.getWorld().getName();
		if (wn.equals("MINE_" + Worldname)) {
			pl1.getBlock().getWorld().playSound(pl1, Sound.BLOCK_FENCE_GATE_CLOSE, 10, 1);
			String wn2 = wn.substring(5);
			AusgangPorterDirekt(p1,wn2);
			p1.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineClosed+" (Mine: "+Worldname+")");
		}
		}
	}
	
	/**
	 * After 40 ticks, on the main thread, it unloads the world with saving and then deletes every
	 * folder in the working directory whose name matches "MINE_" + worldname in any letter case.
	 * A world that is still loaded, because the server refused to unload it, keeps its folder.
	 * deleteQuietly reports no failure.
	 */
	static void delWorldTool(String worldname) {
	Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable(){			
	public void run() {
			unloadWorld(worldname);
			if (Bukkit.getWorld("MINE_" + worldname) != null) return;
			File f = new File("");
			String wn = "MINE_" + worldname;
			f = new File(f.getAbsolutePath());
			File[] files = f.listFiles();
			for(int i=0; i<files.length; i++){
            	 if(files[i].isDirectory()){
                String name = files[i].getName();
                if (name.equalsIgnoreCase(wn)){
                	System.gc();
                	FileUtils.deleteQuietly(files[i]);
              }
          }
      }
		}}, 40L);}
	
	/**
	 * Appends anzahl copies of blockid to the first empty (zero) entries of oretable. For example,
	 * after redstone has taken 350 entries, OrTableGen(16, 500) fills entries 350 to 849. Each
	 * copy scans from index 0, and a count of 0 adds nothing.
	 */
	private void OrTableGen(int blockid,int anzahl){
		for(int j=0;j<anzahl;j++){
			for(int i=0;i<10000;i++){
				if(oretable[i]==0){
					oretable[i]=blockid;
					break;
				}
			}
		}
		
	}
	
	/**
	 * Claims the first free slot for a build and stores its name, minutes and sign location there.
	 * It returns the slot index, which the build chain uses as mineNo, or -1 when all minelimit
	 * slots are busy. A name that is already registered takes a second slot.
	 */
	static int ReplenSpaceFreeAndAdd(String Worldname,int mins,Location sign){
		
		for(int j=0;j<minelimit;j++){
		
		if(MineList[j].equalsIgnoreCase("1337")){
			MineList[j] = Worldname;
			MineMins[j] = mins;
			MineLoc[j] = sign;
			
			return j;
		}
		}
		return -1;
		
	}
	
	/**
	 * Frees the first slot whose name matches case-insensitively and returns its index, or -1 if
	 * no slot matches.
	 */
	static int ReplenSpaceRemoveMine(String Worldname){
		
		for(int j=0;j<minelimit;j++){
		
		if(MineList[j].equalsIgnoreCase(Worldname)){
			MineList[j] = "1337";
			MineMins[j] = 0;
			MineLoc[j] = null;
			
			return j;
		}
		}
		return -1;
		
	}
	
	/**
	 * True while any slot holds this name (any letter case); the delete command checks this first.
	 */
	static boolean isMineinReplenishing(String Worldname){
		
		for(int j=0;j<minelimit;j++){
			if(MineList[j].equalsIgnoreCase(Worldname)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Turns the remaining-column count into 5% steps. value is one twentieth of startamount, and a
	 * message is sent only when inprogress equals an exact multiple of it. For example, with
	 * startamount 400, value is 20, so 380 reports 5%, 200 reports 50%, 20 reports 95%, and
	 * inprogress 1 reports 100%.
	 */
	private static void PercentShower(Player p,String worldname,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins){
		int value = startamount / 20;
		int funf = -1;
		if(inprogress==startamount){funf=0;}
	else if(inprogress==19*value){funf=5;}
	else if(inprogress==18*value){funf=10;}
	else if(inprogress==17*value){funf=15;}
	else if(inprogress==16*value){funf=20;}
	else if(inprogress==15*value){funf=25;}
	else if(inprogress==14*value){funf=30;}
	else if(inprogress==13*value){funf=35;}
	else if(inprogress==12*value){funf=40;}
	else if(inprogress==11*value){funf=45;}
	else if(inprogress==10*value){funf=50;}
	else if(inprogress==9*value){funf=55;}
	else if(inprogress==8*value){funf=60;}
	else if(inprogress==7*value){funf=65;}
	else if(inprogress==6*value){funf=70;}
	else if(inprogress==5*value){funf=75;}
	else if(inprogress==4*value){funf=80;}
	else if(inprogress==3*value){funf=85;}
	else if(inprogress==2*value){funf=90;}
	else if(inprogress==1*value){funf=95;}
	else if(inprogress==1){funf=100;}
	// funf stays -1 between steps, so most columns produce neither a message nor a sign update.
	if(funf!=-1){
		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GRAY+"Mine "+worldname+" " +funf+"% "+ ReplenMes);
		// Sign updates are skipped once onDisable has set ende.
		if(ende==0){
			SignUpdateProgress(sx,sy,sz,sw,funf,mins);
		}}
	}
	
	/**
	 * Runs 10 ticks later on the main thread and checks ende again, because the plugin may have
	 * been disabled while the task waited. It loads the sign's chunk and changes the sign only if
	 * a wall or standing sign is still at sx, sy, sz in the world named sw.
	 */
	static void SignUpdateProgress(int sx,int sy,int sz,String sw,int percent,int mins){
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {
			public void run() {
				if(ende==0){
				Location ch = new Location(Bukkit.getWorld("" + sw), sx, sy, sz);
				Chunk c = ch.getChunk();
				c.load();
				Block bl = ch.getBlock();
				if (bl.getType() == Material.WALL_SIGN||bl.getType()==Material.SIGN_POST) {
				Sign sign = (Sign) bl.getState();
				if(percent==100){
					sign.setLine(0, "][MINE][ " + ChatColor.GRAY+ " ("+mins+")");
                    ch.getBlock().getWorld().playSound(ch, Sound.BLOCK_WOODEN_DOOR_OPEN, 10, 1);
					if(mins==0){
			           String dati = "N/A";
					sign.setLine(2, dati);
					}
				}else{
				sign.setLine(0, "][MINE-P][ " + ChatColor.RED+ ""+percent+"%");
                ch.getBlock().getWorld().playSound(ch, Sound.BLOCK_IRON_TRAPDOOR_CLOSE, 10, 1);}
				sign.update();
				}
				}
			}
		}, 10L);
	}
	
	/**
	 * Runs 5 ticks later on an async thread. It collects the names after MINE_ of all matching
	 * folders in the working directory into one space-separated line, and replies "N/A" when none
	 * are found.
	 */
	static void ListMines(Player p){
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
				File f = new File("");
				f = new File(f.getAbsolutePath());
				int minen = 0;
				String minenames = "";
				File[] files = f.listFiles();
				for(int i=0; i<files.length; i++){
	            if(files[i].isDirectory()){
	                String name = files[i].getName();
	                if(name.length()>5){
	                if (name.substring(0, 5).equalsIgnoreCase("MINE_")){
	                	minen++;
	                	String minename = name.substring(5);
	                	minenames = minenames + minename + " ";
	                }
	            }
	        }
			}
				if(minen==0){
					p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM list:" + ChatColor.GOLD + "] " + ChatColor.GRAY+"N/A");
				}else{
					p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM list:" + ChatColor.GOLD + "] " + ChatColor.GRAY+minenames);
				}
			}
		}, 5L);
	}
		
    /**
     * Deletes a folder depth first by recursing into subfolders, then deleting the now-empty
     * folder itself. It returns the result of that last delete, which is false when the file did
     * not exist.
     */
    static boolean delWorld(File file) {
    	
      if(file.exists()) {
         File[] files = file.listFiles();
         for(int i=0; i<files.length; i++) {
            if(files[i].isDirectory()) {
               delWorld(files[i]);
            } else {
               files[i].delete();
            }
         }
      }
      return( file.delete());
     }
    
    
	/**
	 * Runs 10 ticks later. It loads the mine world and sends the player to (minelength/2 + 1.5,
	 * mineheight/2 + 4, minewidth/2 + 1.5) with zero yaw and pitch: the floor of the start room. With
	 * integer division, the enter command's arguments -10, 15, -10 give (-3.5, 11, -3.5).
	 */
	static void MinePorter(Player p,String Worldname,int minelength,int mineheight,int minewidth){
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {
			public void run() {
				String pn = p.getName();
        loadworld("" + Worldname);
                Location pl = p.getLocation();
                pl.getBlock().getWorld().playSound(pl, Sound.BLOCK_FENCE_GATE_OPEN, 10, 1);
                Location ch = new Location(Bukkit.getWorld("MINE_" + Worldname), minelength / 2 + 1.5, mineheight / 2 + 4, minewidth / 2 + 1.5);
                Chunk c = ch.getChunk();
                c.load();
                ch.setYaw(0);
                ch.setPitch(0);
                // Clears any fall distance the player has built up before the teleport.
                p.setFallDistance(0);
                p.teleport(ch);
                p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GREEN + MineEnter+" (Mine: "+Worldname+")");
                p.sendMessage(ChatColor.YELLOW+"INFO: "+ChatColor.WHITE+LeaveMessage);
                ReplenishMinesLog.println(pn + " teleported into mine "+Worldname + " to " + (minelength / 2 + 1.5) + " " + (mineheight / 2 + 4) + " " + (minewidth / 2 + 1.5));
			}
		}, 10L);
	}
	
	/**
	 * Same as AusgangPorterDirekt, but run 10 ticks later on the main thread.
	 */
	static void AusgangPorter(Player p,String Worldname){
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {
			public void run() {
				AusgangPorterDirekt(p,Worldname);
			}
		}, 10L);
	}
	
	
	@SuppressWarnings("deprecation")
	static void AusgangPorterDirekt(Player p,String Worldname){
		loadworld("" + Worldname);
                Location pl = p.getLocation();
                // The sound plays at the player's position before the teleport, so it is heard
                // where the player leaves.
                pl.getBlock().getWorld().playSound(pl, Sound.BLOCK_FENCE_GATE_CLOSE, 10, 1);
                Location ch = new Location(Bukkit.getWorld("MINE_" + Worldname), 1, 151, 1);
                Chunk c = ch.getChunk();
                c.load();                
                Block bl = ch.getBlock();
                // Only a wall sign is accepted, which is the type AusgangMacher places.
                if(bl.getType()==Material.WALL_SIGN){
                        String pn = p.getName();
                	Sign sign = (Sign) bl.getState();
                	String text1 = sign.getLine(0);
                	String text2 = sign.getLine(1);
                	String text3 = sign.getLine(2);
                	String text4 = sign.getLine(3);
                	if(isInteger(text1)&&isInteger(text2)&&isInteger(text3)){
                	int x=Integer.parseInt(text1);
                	int y=Integer.parseInt(text2);
                	int z=Integer.parseInt(text3);
                	String wn = text4;
                	// Adding 0.5 to x and z puts the player in the centre of the stored block.
                	Location ch2 = new Location(Bukkit.getWorld("" + wn), x+0.5, y, z+0.5);
                	Chunk c2 = ch2.getChunk();
                	c2.load();
                	p.setFallDistance(0);
                	p.teleport(ch2);
                	p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GREEN + MineLeave+" (Mine: "+Worldname+")");
                	ReplenishMinesLog.println(pn + " teleported to the exit/entrance-point of mine "+Worldname + " to " + x + " " + y + " " + z + " " + " ("+wn+")");
                	}else{
                    	p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineErrorInt+" (Mine: "+Worldname+")");
                    	PplToWorldSpawn(p);
                	}
                }else{
                	p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineErrorSign+" (Mine: "+Worldname+")");
                	PplToWorldSpawn(p);
                }
	}
	
	/**
	 * Runs 10 ticks later and reads the same (1,151,1) sign, but looks the world up by Worldname
	 * as given, without the MINE_ prefix. It loads the chunk of the stored exit point, and the
	 * teleport target is ch, the sign location itself. A missing or malformed sign only produces
	 * an error message.
	 */
	static void EingangPorterAdmin(Player p,String Worldname){
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {
			public void run() {
            	loadworld(""+Worldname);
                Location ch = new Location(Bukkit.getWorld("" + Worldname), 1, 151, 1);
                Chunk c = ch.getChunk();
                c.load();                
                Block bl = ch.getBlock();
                if(bl.getType()==Material.WALL_SIGN){
                		String pn = p.getName();
                    	Sign sign = (Sign) bl.getState();
                    	String text1 = sign.getLine(0);
                    	String text2 = sign.getLine(1);
                    	String text3 = sign.getLine(2);
                    	String text4 = sign.getLine(3);
                    	if(isInteger(text1)&&isInteger(text2)&&isInteger(text3)){
                    	int x=Integer.parseInt(text1);
                    	int y=Integer.parseInt(text2);
                    	int z=Integer.parseInt(text3);
                    	String wn = text4;
                    	Location ch2 = new Location(Bukkit.getWorld(""+text4), x+0.5, y, z+0.5);
                    	Chunk c2 = ch2.getChunk();
                    	c2.load();
                    	p.setFallDistance(0);
                    	p.teleport(ch);
                    	p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GREEN + MineLeave+" (Mine: "+Worldname+")");
                    	ReplenishMinesLog.println(pn +" teleported to the exit/entrance-point of mine "+Worldname + " at " + x + " " + y + " " + z + " "  + " ("+wn+")");
                    	}else{
                    		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineErrorInt+" (Mine: "+Worldname+")");
                    	}
                    }else{
                    	p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineErrorSign+" (Mine: "+Worldname+")");
                    }
			}
		}, 10L);
	}
	
    
    /**
     * True when every character is an ASCII digit, letter or underscore; an empty sequence returns
     * true.
     */
    static boolean isValidChar( CharSequence seq ){
        int len = seq.length();

        for ( int i = 0 ; i < len ; i++ ){
            char c = seq.charAt( i );
            if ( ( '0' <= c && c <= '9' ) || ( 'a' <= c && c<= 'z' ) || ( 'A' <= c && c <= 'Z' ) || ( c == '_') ) {
            }else{
                return false;
            }
        }
        return true;
    }
    
    /**
     * Unloads the MINE_ world with saving. If the world is not loaded, getWorld yields null, and
     * the exception that follows is swallowed by the empty catch, so the call does nothing.
     */
    static void unloadWorld(String weltname){
    	try{
        World unloadw = Bukkit.getWorld("MINE_" + weltname);
    	File deleteFolder = unloadw.getWorldFolder();
        if (deleteFolder.exists()) {
        	if(!unloadw.equals(null)){
        	Bukkit.getServer().unloadWorld(unloadw, true);
        	}
        	}
    	}catch(Exception e){
    		}
    }
    
    /**
     * createWorld loads the MINE_ world if it exists and creates it with default settings if it
     * does not; it is called again before every teleport so the target world is present.
     */
    static void loadworld(String worldname){
    	
    	String nw = "MINE_" + worldname;
    	WorldCreator c = new WorldCreator(nw);
    	Bukkit.createWorld(c);
    	
    	}
    
    
    /**
     * Draws one uniform index from 0 to 9999 into oretable, so each id comes up with its chance
     * value divided by 10000 (stone's default 6028 gives 60.28%). It adds to the matching tally of
     * this slot and returns the drawn id.
     */
    private static int OreGenerator(int mineNo){
    	Random rand = new Random();
    	int auswahl = rand.nextInt(10000);
    	int ergebnis = oretable[auswahl];
    	
    	if(ergebnis==73){
    		redstone[mineNo]++;
    	}else if(ergebnis==16){
    		coal[mineNo]++;
    	}else if(ergebnis==15){
    		iron[mineNo]++;
    	}else if(ergebnis==14){
    		gold[mineNo]++;
    	}else if(ergebnis==21){
    		lapis[mineNo]++;
    	}else if(ergebnis==54){
    		chest[mineNo]++;
    	}else if(ergebnis==56){
    		diamond[mineNo]++;
    	}else if(ergebnis==129){
    		emerald[mineNo]++;
    	}else if(ergebnis==7){
    		bedrock[mineNo]++;
    	}else if(ergebnis==49){
    		obsidian[mineNo]++;
    	}else if(ergebnis==97){
    		silverfish[mineNo]++;
    	}else if(ergebnis==13){
    		gravel[mineNo]++;
    	}else if(ergebnis==100){
    		andesit[mineNo]++;
    	}else if(ergebnis==102){
    		granit[mineNo]++;
    	}else if(ergebnis==101){
    		diorit[mineNo]++;
    	}else if(ergebnis==3){
    		dirt[mineNo]++;
    	}else if(ergebnis==1){
    		stone[mineNo]++;
    	}else if(ergebnis==11){
    		lava[mineNo]++;
    	}else if(ergebnis==9){
    		water[mineNo]++;
    	}
    	
    	return oretable[auswahl];
    }
    

/**
 * Reverses one OreGenerator count for the given id in this slot; ids outside the list, such as 0,
 * change nothing.
 */
private static void OreSubstractor(int id,int mineNo){
    	
    	if(id==73){
    		redstone[mineNo]--;
    	}else if(id==16){
    		coal[mineNo]--;
    	}else if(id==15){
    		iron[mineNo]--;
    	}else if(id==14){
    		gold[mineNo]--;
    	}else if(id==21){
    		lapis[mineNo]--;
    	}else if(id==54){
    		chest[mineNo]--;
    	}else if(id==56){
    		diamond[mineNo]--;
    	}else if(id==129){
    		emerald[mineNo]--;
    	}else if(id==7){
    		bedrock[mineNo]--;
    	}else if(id==49){
    		obsidian[mineNo]--;
    	}else if(id==97){
    		silverfish[mineNo]--;
    	}else if(id==13){
    		gravel[mineNo]--;
    	}else if(id==100){
    		andesit[mineNo]--;
    	}else if(id==102){
    		granit[mineNo]--;
    	}else if(id==101){
    		diorit[mineNo]--;
    	}else if(id==3){
    		dirt[mineNo]--;
    	}else if(id==1){
    		stone[mineNo]--;
    	}else if(id==11){
    		lava[mineNo]--;
    	}else if(id==9){
    		water[mineNo]--;
    	}
    	
    }
	
	/**
	 * Waits 120 ticks on an async thread, which covers AusgangMacher's 40-tick sign placement
	 * after world creation. It then announces the border step and starts the cage.
	 */
	static void MineCreationStartDealay(Player p,String Worldname,int minelength,int mineheight,int minewidth,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo){
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
    			p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GRAY+MineBoarderCalc+" (Mine: "+Worldname+")");
    			PreGenMineCage(p,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
			}
		}, 120L);
	}
	
	/**
	 * Runs ValueCleaner for the slot one tick later on an async thread.
	 */
	static void AsyncValueClean(int mineNo){
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
				ValueCleaner(mineNo);
			}
		}, 1L);
		
	}
	
    /**
     * Zeroes the whole staging grid of one slot (600 × 100 × 600 = 36,000,000 cells) and all its
     * tallies, so the next build in that slot starts empty.
     */
    static void ValueCleaner(int mineNo){
    	
		for(int x=0;x<blocksx;x++){
    		for(int y=0;y<blocksy;y++){
    			for(int z=0;z<blocksz;z++){
    	    		blocks[mineNo][x][y][z]=0;
    	    	}
    	    }
    	}
		
		redstone[mineNo] = 0;
		coal[mineNo] = 0;
		iron[mineNo] = 0;
		gold[mineNo] = 0;
		lapis[mineNo] = 0;
		emerald[mineNo] = 0;
		diamond[mineNo] = 0;
		stone[mineNo] = 0;
		dirt[mineNo] = 0;
		chest[mineNo] = 0;
		andesit[mineNo] = 0;
		granit[mineNo] = 0;
		diorit[mineNo] = 0;
		gravel[mineNo] = 0;
		silverfish[mineNo] = 0;
		bedrock[mineNo] = 0;
		obsidian[mineNo] = 0;
		water[mineNo] = 0;
		lava[mineNo] = 0;
		
    }
    
    
    
	/**
	 * Stages a two-block shell of id 7 around the interior in the slot's grid, shifting interior
	 * coordinate c to index c + 2. For a 36x24x36 mine, indices 0 to 39 get the floor (y 0 and 1)
	 * and the roof (y 26 and 27). The four walls cover y 2 to 25, and their corner overlaps write
	 * the same id twice.
	 */
	static void PreGenMineCage(Player p,String Worldname,int minelength,int mineheight,int minewidth,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo){
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
    			
        // Floor layer: interior y values -2 and -1, spanning the full x and z range including the
        // walls.
        for(int x1=-2;x1<minelength+2;x1++){
        for(int y1=-2;y1<0;y1++){
        for(int z1=-2;z1<minewidth+2;z1++){
        	blocks[mineNo][x1+2][y1+2][z1+2] = 7;
        }}}
        // Roof layer: interior y values mineheight and mineheight+1.
        for(int x1=-2;x1<minelength+2;x1++){
        for(int y1=mineheight;y1<mineheight+2;y1++){
        for(int z1=-2;z1<minewidth+2;z1++){
        	blocks[mineNo][x1+2][y1+2][z1+2] = 7;
        }}}
        // Wall at the low z side, limited to y 0 to mineheight-1 because the floor and roof
        // already cover the rest.
        for(int x1=-2;x1<minelength+2;x1++){
        for(int y1=0;y1<mineheight;y1++){
        for(int z1=-2;z1<0;z1++){
        	blocks[mineNo][x1+2][y1+2][z1+2] = 7;
        }}}
        // Wall at the high z side.
        for(int x1=-2;x1<minelength+2;x1++){
        for(int y1=0;y1<mineheight;y1++){
        for(int z1=minewidth;z1<minewidth+2;z1++){
        	blocks[mineNo][x1+2][y1+2][z1+2] = 7;
        }}}
        // Wall at the high x side.
        for(int x1=minelength;x1<minelength+2;x1++){
        for(int y1=0;y1<mineheight;y1++){
        for(int z1=-2;z1<minewidth+2;z1++){
        	blocks[mineNo][x1+2][y1+2][z1+2] = 7;
        }}}
        // Wall at the low x side.
        for(int x1=-2;x1<0;x1++){
        for(int y1=0;y1<mineheight;y1++){
        for(int z1=-2;z1<minewidth+2;z1++){
        	blocks[mineNo][x1+2][y1+2][z1+2] = 7;
        }}}
        
		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GRAY+MineResourcesCalc+" (Mine: "+Worldname+" Size: "+minelength+"x"+mineheight+"x"+minewidth+" Blocks)");
    	// The next step is chained from inside this task, so the cage is staged before any
    	// resource is drawn.
    	PreGenMineResources(p,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
			}
		}, 1L);
	}
	
	
	
	
	/**
	 * Fills every interior cell of the slot's grid with an OreGenerator draw, which also builds
	 * the tallies, and then chains to PreGenMineStart.
	 */
	static void PreGenMineResources(Player p,String Worldname,int minelength,int mineheight,int minewidth,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo) {
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
				for(int x1=0;x1<minelength;x1++){
	                    for(int y1=0;y1<mineheight;y1++){
	                            for(int z1=0;z1<minewidth;z1++){
	                                    blocks[mineNo][x1+2][y1+2][z1+2] = OreGenerator(mineNo);
	                            }
	                    }
	            }
		    	PreGenMineStart(p,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
			}
		}, 1L);
		
		
	}
	
	
	/**
	 * Cuts a start area around the grid centre (minelength/2, mineheight/2, minewidth/2). The
	 * tally of each overwritten cell is reduced once through OreSubstractor before the new id is
	 * written, so the final summary reflects what was removed.
	 */
	static void PreGenMineStart(Player p,String Worldname,int minelength,int mineheight,int minewidth,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo){
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
        	int minel = minelength / 2;
        	int mineh = mineheight / 2;
        	int minew = minewidth / 2;
        	// A 5-block cube from centre-3 to centre+1 on each axis is set to id 1.
        	for(int x1=minel-3;x1<minel+2;x1++){
        		for(int y1=mineh-3;y1<mineh+2;y1++){
        			for(int z1=minew-3;z1<minew+2;z1++){
        				OreSubstractor(blocks[mineNo][x1+2][y1+2][z1+2], mineNo);
        				blocks[mineNo][x1+2][y1+2][z1+2] = 1;
                	}
        		}
        	}
        	// The 3-block cube from centre-2 to centre inside it is then emptied to id 0, leaving
        	// a one-block shell. Its cells left the tallies in the loop above, so they are not
        	// taken off again.
        	for(int x1=minel-2;x1<minel+1;x1++){
        		for(int y1=mineh-2;y1<mineh+1;y1++){
        			for(int z1=minew-2;z1<minew+1;z1++){
        				blocks[mineNo][x1+2][y1+2][z1+2] = 0;
        			}
        		}
            }
        	// Fixed block ids are written into cells on the minew-1 plane of the emptied area.
        	blocks[mineNo][minel-2+2][mineh-2+2][minew-1+2]=85;
        	blocks[mineNo][minel-2+2][mineh-1+2][minew-1+2]=85;
        	blocks[mineNo][minel+2][mineh-2+2][minew-1+2]=85;
        	blocks[mineNo][minel+2][mineh-1+2][minew-1+2]=85;
        	blocks[mineNo][minel-2+2][mineh+2][minew-1+2]=5;
        	blocks[mineNo][minel-1+2][mineh+2][minew-1+2]=89;
        	blocks[mineNo][minel+2][mineh+2][minew-1+2]=5;
        	// Starting with z = -1 makes the first column copied (0, 0).
        	MinePreTempGenerator(p,0,-1,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
			}
		}, 1L);
	}
		
	/**
	 * Steps the column walk, running on an async thread one tick later. While x is below
	 * minelength+4 it asks MineGenerator for the next z, and after z reaches minewidth+4 it moves
	 * to x+1 at z 0. Once x reaches minelength+4 it reports the tallies, logs them, and releases
	 * the slot.
	 */
	static void MinePreTempGenerator(Player p,int x,int z,String Worldname,int minelength,int mineheight,int minewidth,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo){
		Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(main, new Runnable() {
			public void run() {
				if(x<minelength+4){
	    		if(z<minewidth+4){
		    	MineGenerator(p,x,z+1,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
	    		}else{
	    		MineGenerator(p,x+1,0,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,inprogress,startamount,mins,mineNo);
	    		}}else{
	    		
	    		// Only kinds with a positive tally are shown to the player and added to the log
	    		// line.
	    		String loot = "";
	    		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GREEN +MineGenFin+" (Mine: "+Worldname+")");
	    		if(stone[mineNo]>0){
	    		p.sendMessage(ChatColor.GRAY +" - Stone: "+stone[mineNo] +"x");
	    		loot = loot + "stone("+stone[mineNo]+") ";}
	    		if(dirt[mineNo]>0){
		        p.sendMessage(ChatColor.GRAY +" - Dirt: "+dirt[mineNo] +"x");
		        loot = loot + "dirt("+dirt[mineNo]+") ";}
	    		if(gravel[mineNo]>0){
		        p.sendMessage(ChatColor.GRAY +" - Gravel: "+gravel[mineNo] +"x");
		        loot = loot + "gravel("+gravel[mineNo]+") ";}
	    		if(granit[mineNo]>0){
		        p.sendMessage(ChatColor.GRAY +" - Granit: "+granit[mineNo] +"x");
		        loot = loot + "granit("+granit[mineNo]+") ";}
	    		if(diorit[mineNo]>0){
		        p.sendMessage(ChatColor.GRAY +" - Diorit: "+diorit[mineNo] +"x");
		        loot = loot + "diorit("+diorit[mineNo]+") ";}
	    		if(andesit[mineNo]>0){
			    p.sendMessage(ChatColor.GRAY +" - Andesit: "+andesit[mineNo] +"x");
			    loot = loot + "andesit("+andesit[mineNo]+") ";}
	    		if(redstone[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Redstone: "+redstone[mineNo] +"x");
				loot = loot + "redstone("+redstone[mineNo]+") ";}
	    		if(coal[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Coal: "+coal[mineNo] +"x");
				loot = loot + "coal("+coal[mineNo]+") ";}
	    		if(iron[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Iron: "+iron[mineNo] +"x");
				loot = loot + "iron("+iron[mineNo]+") ";}
	    		if(gold[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Gold: "+gold[mineNo] +"x");
				loot = loot + "gold("+gold[mineNo]+") ";}
	    		if(lapis[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Lapis: "+lapis[mineNo] +"x");
				loot = loot + "lapis("+lapis[mineNo]+") ";}
	    		if(diamond[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Diamond: "+diamond[mineNo] +"x");
				loot = loot + "diamond("+diamond[mineNo]+") ";}
	    		if(emerald[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Emerald: "+emerald[mineNo] +"x");
				loot = loot + "emerald("+emerald[mineNo]+") ";}
	    		if(chest[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Treasure Chests: "+chest[mineNo] +"x");
				loot = loot + "chests("+chest[mineNo]+") ";}
	    		if(silverfish[mineNo]>0){
				p.sendMessage(ChatColor.GRAY +" - Silverfish: "+silverfish[mineNo] +"x");
				loot = loot + "silverfish("+silverfish[mineNo]+") ";}
	    		if(bedrock[mineNo]>0){	
				p.sendMessage(ChatColor.GRAY +" - Bedrock: "+bedrock[mineNo] +"x");
				loot = loot + "bedrock("+bedrock[mineNo]+") ";}
	    		if(obsidian[mineNo]>0){	
				p.sendMessage(ChatColor.GRAY +" - Obsidian: "+obsidian[mineNo] +"x");
				loot = loot + "obsidian("+obsidian[mineNo]+") ";}
	    		if(water[mineNo]>0){	
						p.sendMessage(ChatColor.GRAY + " - Water: " + water[mineNo] + "x");
						loot = loot + "water("+water[mineNo]+") ";}
	    		if(lava[mineNo]>0){	
							p.sendMessage(ChatColor.GRAY + " - Lava: " + lava[mineNo] + "x");
							loot = loot + "lava("+lava[mineNo]+") ";}
	    		ReplenishMinesLog.println("Mine "+Worldname+" successfully replenished with: "+loot);
	    		// The grid is cleared one tick later, while the slot is freed right away by the
	    		// next line.
	    		AsyncValueClean(mineNo);
	    		ReplenSpaceRemoveMine(Worldname);
	    		}
			}
		}, 1L);		
	}
	
	/**
	 * Copies column (x, z) of the slot's grid into the world one tick later on the main thread,
	 * with grid y index y1 placed at world y1 + 4. It then counts down inprogress and hands the
	 * next step back to MinePreTempGenerator, so the world is written one column per scheduled
	 * task.
	 */
	static void MineGenerator(Player p,int x,int z,String Worldname,int minelength,int mineheight,int minewidth,int sx,int sy,int sz,String sw,int inprogress,int startamount,int mins,int mineNo){
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {
			public void run() {
				// y 10 is used only to find and load the chunk that holds the column.
				Location ch = new Location(Bukkit.getWorld("MINE_" + Worldname), x, 10, z);
				Chunk c = ch.getChunk();
				c.load();
				for (int y1 = 0; y1 < mineheight+4; y1++) {
					int y2 = y1 + 4;
					int bvalue = blocks[mineNo][x][y1][z];
					// Ids 100, 101 and 102 are written as block id 1 with data values 5, 1 and 3.
					if(bvalue==100){
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setTypeId(1);
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setData((byte) 5);
						
					}else if(bvalue==101){
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setTypeId(1);
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setData((byte) 1);
						
					}else if(bvalue==102){
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setTypeId(1);
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setData((byte) 3);
						
					}else if(bvalue==54){
						Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setType(Material.CHEST);
						Block bl = Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z);
						Inventory inv = ((Chest) bl.getState()).getInventory();
						AddItemsToTreasureChest(inv);
					}else{
					// Every other id, including 0 and the cage's 7, is written directly as a
					// numeric type id.
					Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x, y2, z).setTypeId(bvalue);
					}
				}
				
				
				// The decremented count is passed on to the next step, so PercentShower sees one
				// fewer remaining column after each copy.
				int ninprogress = inprogress-1;
	    		MinePreTempGenerator(p,x,z,Worldname,minelength,mineheight,minewidth,sx,sy,sz,sw,ninprogress,startamount,mins,mineNo);
				PercentShower(p,Worldname,sx,sy,sz,sw,ninprogress,startamount,mins);
			}
		}, 1L);
		
	}
	/**
	 * Runs 40 ticks later and builds a 3x3x3 block of id 7 at world x 0 to 2, y 150 to 152 and z 0
	 * to 2 of the mine world. It then turns the centre (1,151,1) into a wall sign holding x, y, z
	 * and world name wn. AusgangPorterDirekt and EingangPorterAdmin read the exit point from this
	 * sign.
	 */
	static void AusgangMacher(Player p,String Worldname,int x,int y,int z,String wn) {
		Bukkit.getServer().getScheduler().runTaskLater(main, new Runnable() {
			public void run() {
				Location ch = new Location(Bukkit.getWorld("MINE_" + Worldname), 1, 151, 1);
				Chunk c = ch.getChunk();
				c.load();
				// The enclosing cube is written before the sign, so the sign's block at (1,151,1)
				// is replaced last.
				for (int x1 = 0; x1 < 3; x1++) {
					for (int y1 = 0; y1 < 3; y1++) {
						for (int z1 = 0; z1 < 3; z1++) {
							Bukkit.getServer().getWorld("MINE_" + Worldname).getBlockAt(x1, y1 + 150, z1).setTypeId(7);

						}
					}
				}
				Block bl = ch.getBlock();
				bl.setType(Material.WALL_SIGN);
				Sign sign = (Sign) bl.getState();
				sign.setLine(0, ""+x);
				sign.setLine(1, ""+y);
				sign.setLine(2, ""+z);
				sign.setLine(3, ""+wn);
				sign.update();
			}
		}, 40L);
	}
	
	
	/**
	 * True when parseInt succeeds; null, empty or non-numeric text, and values outside the int
	 * range, give false.
	 */
	static boolean isInteger(String input)  
	{  
	   try  
	   {  
	      Integer.parseInt( input );  
	      return true;  
	   }  
	   catch( NumberFormatException e)  
	   {  
	      return false;  
	   }  
	}
	
	/**
	 * Takes the fourth part of the server class's package name and keeps its first four
	 * characters. For example, org.bukkit.craftbukkit.v1_9_R1 splits at dots into parts whose
	 * index 3 is v1_9_R1, which becomes v1_9. A package name with fewer parts leaves version
	 * unchanged.
	 */
	private void VersionManager(){
		    try  
		    {  
		    	String pack = Bukkit.getServer().getClass().getPackage().getName();  
		        version = pack.replace(".", ",").split(",")[3];
		        version = version.substring(0, 4);
		    }  
		    catch( ArrayIndexOutOfBoundsException whatVersionAreYouUsingException ){ }  

}
	
	/**
	 * Handles /exitmine and /rplm for players only; other senders get no reply. The method returns
	 * true in every case, so the server never prints a usage line.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		 // /exitmine needs the admin or user permission and works only in a world whose name
		 // starts with MINE_ (matched in upper case here). The teleport runs 10 ticks later.
		 if (cmd.getName().equalsIgnoreCase("exitmine")) {
		 if (sender instanceof Player) {		 
			    Player p = (Player) sender;
		if(!p.hasPermission("replenishmines.admin")&&!p.hasPermission("replenishmines.user")){
   	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
         }else{
           String wn = p.getLocation().getWorld().getName();
           // Names shorter than five characters are kept whole and give an empty mine name, so
           // substring cannot throw.
           String wn1 = wn.length() >= 5 ? wn.substring(0, 5) : wn;
           String wn2 = wn.length() >= 5 ? wn.substring(5) : "";
           if (wn1.equals("MINE_")) {
         	  AusgangPorter(p,wn2);
		    }else{
      	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotInAMine);
		    }
        }
		  }
		  
 }else if (cmd.getName().equalsIgnoreCase("rplm")) {
		 if (sender instanceof Player) {		 
			    Player p = (Player) sender;
       // Without arguments, admins see the full command list, users see only /exitmine, and anyone
       // else gets NotAllowed.
       if(args.length == 0){		  

	   if (p.hasPermission("replenishmines.admin")) {
		   p.sendMessage(ChatColor.GRAY+"################### "+ChatColor.GOLD+"Replenishing Mines"+ChatColor.GRAY+" #################");
           p.sendMessage(ChatColor.GOLD+" /RPLM info"+ChatColor.GRAY+" | "+ChatColor.WHITE+InfoText);
           p.sendMessage(ChatColor.GOLD+" /RPLM list"+ChatColor.GRAY+" | "+ChatColor.WHITE+ListAllMines);
           p.sendMessage(ChatColor.GOLD+" /RPLM delete <MineName>"+ChatColor.GRAY+" | "+ChatColor.WHITE+DeleteMine);
           p.sendMessage(ChatColor.GOLD+" /RPLM enter <MineName>"+ChatColor.GRAY+" | "+ChatColor.WHITE+EnterTP);
           p.sendMessage(ChatColor.GOLD+" /RPLM exit <MineName>"+ChatColor.GRAY+" | "+ChatColor.WHITE+ExitTP);
           p.sendMessage(ChatColor.GOLD+" /RPLM replaceexit <MineName>"+ChatColor.GRAY+" | "+ChatColor.WHITE+ReExitTP);
           p.sendMessage(ChatColor.GOLD+" /exitmine"+ChatColor.GRAY+" | "+ChatColor.WHITE+MineExit);
           p.sendMessage(ChatColor.GRAY+"#####################################################");
		   }else if (p.hasPermission("replenishmines.user")) {
			   p.sendMessage(ChatColor.GRAY+"################### "+ChatColor.GOLD+"Replenishing Mines"+ChatColor.GRAY+" #################");
	           p.sendMessage(ChatColor.GOLD+" /exitmine"+ChatColor.GRAY+" | "+ChatColor.WHITE+MineExit);
	           p.sendMessage(ChatColor.GRAY+"#####################################################");
	  }else{
	   	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);	
	  }
       
       }else if(args.length == 1){
    	   
	   // info is open to admins and users, and list to admins only; the subcommands that need a
	   // mine name answer ToMuchLessArgs when given alone.
	   String argone = args[0];
		   
	   if(argone.equalsIgnoreCase("info")){
		   if (p.hasPermission("replenishmines.admin")||p.hasPermission("replenishmines.user")) {
		   p.sendMessage(ChatColor.GRAY+"################### "+ChatColor.GOLD+"Replenishing Mines"+ChatColor.GRAY+" #################");
		   p.sendMessage(ChatColor.GOLD+"INFO: "+ChatColor.WHITE+InfoTextLong);
           p.sendMessage(ChatColor.GRAY+"#####################################################");
		  }else{
	   	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
		  }
		  }else if(argone.equalsIgnoreCase("list")){
		   if (p.hasPermission("replenishmines.admin")) {
			   ListMines(p);
		  }else{
	   	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
		  }
		  }else if(argone.equalsIgnoreCase("delete")||argone.equalsIgnoreCase("enter")||argone.equalsIgnoreCase("exit")||argone.equalsIgnoreCase("replaceexit")||argone.equalsIgnoreCase("testsize")||argone.equalsIgnoreCase("replenish")){
		   if (p.hasPermission("replenishmines.admin")) {
		   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + ToMuchLessArgs);
		  }else{
	   	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
		  }
		  }else{
	   	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + CMDnotExsist);
		  }
		
	   
	   }else if(args.length == 2){
		   
	   // With two arguments, the second is the mine name without the MINE_ prefix for every
	   // subcommand.
	   String argone = args[0];
	   String argtwo = args[1];
	   
	   
	   // Deletion needs the admin permission, an existing folder, the sender not standing in that
	   // mine, and no running build for it; the checks run in that order.
	   if(argone.equalsIgnoreCase("delete")){
		   if (p.hasPermission("replenishmines.admin")) {		   
	   if(doesworldexist(argtwo) == true){
		   if(!p.getWorld().getName().equalsIgnoreCase("MINE_"+argtwo)){
			   if(isMineinReplenishing(argtwo)==false){
				   String pn = p.getName();
        // Players are moved out right away, while the unload and folder deletion happen 40 ticks
        // later in delWorldTool.
        GetPPLOut(p,argtwo);
        delWorldTool(argtwo);
		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GREEN + MineDeleted+" (Mine: "+argtwo+")");
		ReplenishMinesLog.println(pn + " deleted mine "+argtwo);
		}else{
		p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NoDelWhileRep+" (Mine: "+argtwo+")");
		}
		   }else{
		   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + CloseWhileIn + " (Mine: " +argtwo+")");
		   }
		   }else{
	       p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineNotExists+" (Mine: "+argtwo+")");
	   }
		   }else{
		   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
		   }
		   }else if(argone.equalsIgnoreCase("enter")){
			   if (p.hasPermission("replenishmines.admin")) {
		if(doesworldexist(argtwo) == true){
			   // The player is appended on every enter, including repeat calls by the same player.
			   PlayerList.add(p);
			   // Fixed arguments; MinePorter turns -10, 15, -10 into the position (-3.5, 11, -3.5).
			   MinePorter(p,argtwo,-10,15,-10);
           }else{
        	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineNotExists+" (Mine: "+argtwo+")");
           }
			   }else{
	        p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
	      			   }
		   }else if(argone.equalsIgnoreCase("exit")){
			   if (p.hasPermission("replenishmines.admin")) {
		if(doesworldexist(argtwo) == true){
            AusgangPorter(p,argtwo);
           }else{
        	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineNotExists+" (Mine: "+argtwo+")");
           }
			   }else{
	        p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
	      			   }
		   }else if(argone.equalsIgnoreCase("replenish")){
				   if (p.hasPermission("replenishmines.admin")) {
			if(doesworldexist(argtwo) == true){
	    		   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotDoneYet);
	           }else{
	        	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineNotExists+" (Mine: "+argtwo+")");
	           }
				   }else{
		        p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
		      			   }
			   }else if(argone.equalsIgnoreCase("replaceexit")){
				   if (p.hasPermission("replenishmines.admin")) {
		if(doesworldexist(argtwo) == true){
			
			String pn = p.getName();
			Location pl = p.getLocation();
			// Block coordinates are stored; AusgangPorterDirekt adds 0.5 to x and z when it uses
			// them.
			int x = pl.getBlockX();
			int y = pl.getBlockY();
			int z = pl.getBlockZ();
			String wn = pl.getWorld().getName();
			AusgangMacher(p,argtwo,x,y,z,wn);
			p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.GREEN + ExitReplaced+"(Mine: "+argtwo+")");
			ReplenishMinesLog.println(pn+" replaced the mine exit/entrance-point of mine "+argtwo+" to "+x+" "+y+" "+z+ " " + " ("+wn+")");
           }else{
        	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + MineNotExists+" (Mine: "+argtwo+")");
           }
			   }else{
	        p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
	      			   }
			   }else if(argone.equalsIgnoreCase("testsize")){
				   if (p.hasPermission("replenishmines.admin")) {
		   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotDoneYet);
				   }else{
		        p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + NotAllowed);
		      			   }
			   }else{
		   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + CMDnotExsist);
		   }
		   }else{
	   // Three or more arguments always get ToMuchLessArgs, whatever the subcommand.
	   p.sendMessage(ChatColor.GOLD + "[" + ChatColor.RED + "/RPLM:" + ChatColor.GOLD + "] " + ChatColor.RED + ToMuchLessArgs);
		   }
		 }
		 }
		return true;
	}
}
