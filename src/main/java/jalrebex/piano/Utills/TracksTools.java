/*
 * Stores recorded piano tracks as files in the app's private "tracks" directory and reads them
 * back. Every track file holds a header line with TRACK_TAG, a name line and a duration line, then
 * one character for the item count, two characters (id, time) for each item, and a closing
 * character. SaveTrackToFile writes new files, LoadTracksList reads only their headers for a list,
 * ChangeTrackName rewrites one file under a new name, and LoadTrack fills the public g_loaded
 * fields from the file held in LoadTrack.fTrack.
 */
package jalrebex.piano.Utills;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import jalrebex.piano.R;

public class TracksTools {
	
	/**
	 * Only files whose first line contains this tag count as tracks in every reader below.
	 */
	private static final String TRACK_TAG = "netigenPianoTrack_v1.07";
	private final Context m_Context;
	
	public String g_loadedTrackDuration;
	public String g_loadedTrackName;
	public Vector<RecordItem>	g_loadedTrackData;
	
	public TracksTools(Context iContext) {
		this.m_Context = iContext;
	}
	
	/**
	 * Returns null when the directory cannot be created or listed; files that lack the tag or
	 * cannot be read are left out, so the list may be empty.
	 */
	public Vector<LoadTrackItem> LoadTracksList() {
		Vector<LoadTrackItem> yTracksList;
		File yDir = new File(this.m_Context.getFilesDir(), "/tracks");
		yDir.mkdirs();
		if (yDir.isDirectory()) {
			String[] yFiles = yDir.list();
			if (yFiles != null) {
				yTracksList = new Vector<LoadTrackItem>();
				for (String yFile : yFiles) 
					try {
						File yTrack = new File(yDir, yFile);
						BufferedReader yIn = new BufferedReader(new FileReader(yTrack));
						String yFirstLine = yIn.readLine();
						if (yFirstLine != null) 
							if (yFirstLine.contains(TRACK_TAG)) {
							LoadTrackItem yTrackItem = new LoadTrackItem();
							// Only the name and duration lines are read; the item data is not
							// touched here.
							yTrackItem.name = yIn.readLine();
							yTrackItem.duration = yIn.readLine();
							yTrackItem.path = yTrack.getAbsolutePath();
							yTracksList.add(yTrackItem);
							}
						yIn.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				return yTracksList;
			}
		return null;
		}
		return null;
	}
	
	public void ChangeTrackName(LoadTrackItem iTrack) {
		String yNewFile = null;
		String yHead = null;
		String yDuration = null;
		//items written so far; each write below starts again from 0
		int yWritten = 0;
	
		
		//read the track, then rewrite it with the new name
		Vector<RecordItem> yItems = new Vector<RecordItem>();
		try {
			BufferedReader yIn = new BufferedReader(new FileReader(iTrack.path));
			yHead = yIn.readLine();
			// When the header lacks the tag, yItems stays empty and yDuration null, so the rewrite
			// below keeps only the head and name lines plus a zero count.
			if (yHead.contains(TRACK_TAG))
			{
				// Skips the old name, which iTrack.name replaces.
				yIn.readLine();
				
				yDuration = yIn.readLine();
						
				// The count is a single char from read(), so it stays in 0..65535.
				final int yItemCount = yIn.read();						
											
				for (int i = 0; i < yItemCount; i++)
					yItems.add(new RecordItem(yIn.read(), yIn.read()));
			}
			yIn.close();
			
		} 	catch (IOException e) {
			e.printStackTrace();
						
			//new file content
			yNewFile = "" + yHead + "\n";
			yNewFile += "" + iTrack.name + "\n";
			yNewFile += "" + yDuration + "\n";
			
			try {
				BufferedWriter yOut = new BufferedWriter(new FileWriter(iTrack.path));
				yOut.write(yNewFile);
				
				yOut.write(yItems.size());
				for (; yWritten < yItems.size(); yWritten++) {
					yOut.write(yItems.elementAt(yWritten).id);
					yOut.write((int) yItems.elementAt(yWritten).time);
				}
				yOut.write(-1);
				yOut.close();
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		//new file content
		yNewFile = "" + yHead + "\n";
		yNewFile += "" + iTrack.name + "\n";
		// Without the tag no duration line is written.
		if (yHead != null && yHead.contains(TRACK_TAG)) {
						
			yNewFile += "" + yDuration + "\n";
		}
							
		
		try {
			BufferedWriter yOut = new BufferedWriter(new FileWriter(iTrack.path));
			yOut.write(yNewFile);
			
			yOut.write(yItems.size());
			for (yWritten = 0; yWritten < yItems.size(); yWritten++) {
				yOut.write(yItems.elementAt(yWritten).id);
				yOut.write((int) yItems.elementAt(yWritten).time);
			}
			yOut.write(-1);
			yOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The file is named after the current time in milliseconds, so its path differs from older
	 * files, while the shown name is made unique separately. Returns false when any file in the
	 * directory cannot be read or the write fails.
	 */
	public boolean SaveTrackToFile(String trackName, String duration, Vector<RecordItem> data) {
		
		String yTrackName = "" + System.currentTimeMillis();
		
		try {
			//create tracks directory in private storage
			File yDir = new File(this.m_Context.getFilesDir(), "/tracks");
			yDir.mkdirs();
			if (!yDir.isDirectory())
				throw new IOException(this.m_Context.getString(R.string.msg_directoryerror));
			
			//check uniqueness of name
			File[] yFiles = yDir.listFiles();			
			// Entries stay null for files without the tag, so they never match a name.
			String yNames[] = new String[yFiles.length];
			
			int i = 0;
			for (File yFile : yFiles)
				try {
					BufferedReader yIn = new BufferedReader(new FileReader(yFile));
					
					String line = yIn.readLine();
					if (line != null && line.contains(TRACK_TAG))
						yNames[i] = yIn.readLine();
					
					yIn.close();
					i++;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}	
			
			String yUniName = trackName;
			// Appends a copy number until the name is free: with "Song" and "Song (1)" taken,
			// trackName "Song" becomes "Song (2)".
			for (int yCopy = 1; Arrays.asList(yNames).contains(yUniName); yCopy++)
				yUniName = trackName + " (" + yCopy + ")";
				
			//create new file content
			String yFile = "" + TRACK_TAG + "\n";
			yFile += "" + yUniName + "\n";
			yFile += "" + duration + "\n";		
			
			//write the file
			try {
			    final File yNewTrack = new File(yDir, yTrackName + ".snd");
				BufferedWriter yOut = new BufferedWriter(new FileWriter(yNewTrack));
				yOut.write(yFile);
				
				// write(int) keeps only the low 16 bits, so the count, ids and times read back
				// unchanged only within 0..65535.
				yOut.write(data.size());
				for (int j = 0; j < data.size(); j++) {
					yOut.write(data.elementAt(j).id);
					yOut.write((int) data.elementAt(j).time);
				}
				// Writes the char 0xFFFF after the items; the readers stop after the counted items
				// and never read it.
				yOut.write(-1);
				yOut.close();		
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns true even when the header lacks the tag, in which case the g_loaded fields keep
	 * their earlier values.
	 */
	public boolean LoadTrack() {
		try {
			BufferedReader yIn = new BufferedReader(new FileReader(LoadTrack.fTrack));
			String firstLine = yIn.readLine();
			if (firstLine.contains(TRACK_TAG)) {
				
				g_loadedTrackName = yIn.readLine();
				g_loadedTrackDuration = yIn.readLine();
				
				final int yItemCount = yIn.read();				
							
				//create new vector
				g_loadedTrackData = new Vector<RecordItem>();
				
				// Each item takes two chars, id first and time second, in the order they were
				// written.
				for (int i = 0; i < yItemCount; i++)
					g_loadedTrackData.add(new RecordItem(yIn.read(), yIn.read()));
			}
			yIn.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
