package com.draretor.imgcapture;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A photo taken for an order: its file name (sent to the server), the full-size file, the
 * thumbnail file, the driver's note, and whether it stands for all orders of the stop.
 */
public class Image {

	private final String name;
	private String path;
	private String thumb;
	private String note = "";
	private Boolean isGlobal = false;
	private Bitmap image;

	public Image( String name ) {
		this.name = name;
	}

	public String getName( ) {
		return name;
	}

	public String getPath( ) {
		return path;
	}

	public void setPath( String path ) {
		this.path = path;
	}

	public String getThumb( ) {
		return thumb;
	}

	public void setThumb( String thumb ) {
		this.thumb = thumb;
	}

	public String getNote( ) {
		return note;
	}

	public void setNote( String note ) {
		this.note = note;
	}

	public Boolean getIsGlobal( ) {
		return isGlobal;
	}

	public void setIsGlobal( Boolean isGlobal ) {
		this.isGlobal = isGlobal;
	}

	/**
	 * Drops the decoded picture held in memory (null frees it).
	 */
	public void setImage( Bitmap image ) {
		this.image = image;
	}

	/**
	 * Deletes the photo and its thumbnail from storage.
	 */
	public void delete( ) {
		if( path != null ) {
			new File( path ).delete( );
		}
		if( thumb != null ) {
			new File( thumb ).delete( );
		}
		image = null;
	}
}
