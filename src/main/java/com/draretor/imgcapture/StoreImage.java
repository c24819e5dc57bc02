/*
 * For one stop, walks either its delivery orders or its pickup orders and records every photo of
 * each order. For each photo it clears the image via setImage(null) and stores a URL-encoded form
 * body with order id, file name, note and global flag in ImageUrlDatabase together with the path
 * and name. It then deletes the thumbnail file.
 */
package com.draretor.imgcapture;

import android.net.Uri;

import com.database.ImageUrlDatabase;
import com.draretor.model.Order;
import com.draretor.model.Stop;

import java.io.File;
import java.util.List;

public class StoreImage {

	private final Stop stop;

	public StoreImage( Stop stop ) {
		this.stop = stop;
	}

	public void saveDeliveryPhotos( ) {
		saveImage( stop.getDeliveries( ) );
	}

	public void savePickupPhotos( ) {
		saveImage( stop.getPickups( ) );
	}

	private void saveImage( List<Order> orders ) {
		for( Order o : orders ) {
			// Orders whose photo list is null or empty are skipped.
			if( o.getPhotos( ) != null && !o.getPhotos( ).isEmpty( ) ) {
				for( Image image : o.getPhotos( ) ) {
					image.setImage( null );
					// store the image location in the local database
					String body = String.format( "order_id=%s&path=%s&notes=%s&applyToAll=%s", o.getId( ).toString( ), Uri.encode( image.getName( ) ), Uri.encode( image.getNote( ) ), image.getIsGlobal( ).toString( ) );
					ImageUrlDatabase.storeImageLocation( body, image.getPath( ), image.getName( ) );
					// delete the thumbnail
					File f = new File( image.getThumb( ) );
					f.delete( );
				}
			}
		}
	}
}
