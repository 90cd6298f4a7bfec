package com.selrafen;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/** Ad bodies kept as "<cacheName>.ad" in the app's files directory, the least recently read dropped first. */
final class AdFileCache {
	private static final int LIMIT=100;

	static File find(String cacheName){
		File file=new File(AdFetchThread.context.getFilesDir(), cacheName+".ad");
		// Null when no such file exists.
		return file.exists()?file:null;
	}

	// makes room for one more file
	static void prepare(String fileName){
		File[] files=AdFetchThread.context.getFilesDir().listFiles(new FileFilter(){
			public boolean accept(File f) {
				return f.getName().endsWith(".ad");
			}
		});
		if(files==null||files.length<LIMIT){
			return;
		}
		Arrays.sort(files, new Comparator<File>(){
			public int compare(File a,File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Drops the files with the oldest modification time until LIMIT-1 remain: with 100 files
		// one goes, with 105 six.
		for(int i=0;i<=files.length-LIMIT;i++){
			AdUtil.logInfo("cache", "prepare() "+fileName+" -- drops "+files[i].getName());
			files[i].delete();
		}
	}
}
