/*
 * Shows a list of Image objects as rows in a RecyclerView and handles each row's dialogs. Binding
 * a row loads its thumbnail and note and wires two listeners. The thumbnail opens a full-size
 * popup with Close and Delete buttons. The notes button opens a dialog that saves the typed note
 * to that image or to every image. Every change to the list goes through notifyDataSetChanged, so
 * all rows are rebound and the row indexes the listeners captured stay current. Dialogs need the
 * activity held in a static weak reference.
 */
package com.draretor.imgcapture;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageListArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Static, so one reference is shared by all adapter instances and each constructor call
	 * replaces it. Both dialog methods return without showing anything once the activity has been
	 * collected.
	 */
	private static WeakReference<Activity> contextWeakReference;
	/**
	 * Owned by the adapter. getImages returns this same list, and setImages refills it in place
	 * instead of swapping the field.
	 */
	private List<Image> images = new ArrayList<Image>( );

	public ImageListArrayAdapter( Activity context ) {
		contextWeakReference = new WeakReference<Activity>( context );
	}

	public void addImage( Image image ) {
		images.add( image );
		notifyDataSetChanged( );
	}

	/**
	 * Calls delete on the image before dropping it from the list. intValue selects
	 * List.remove(int), which removes by index. Passing the Integer would select remove(Object)
	 * and look for an equal element instead.
	 */
	public void removeImage( Integer position ) {
		images.get( position ).delete( );
		images.remove( position.intValue( ) );
		notifyDataSetChanged( );
	}

	public List<Image> getImages( ) {
		return this.images;
	}

	/**
	 * The list is cleared and refilled rather than replaced, so references obtained earlier from
	 * getImages still see the adapter's data.
	 */
	public void setImages( List<Image> images ) {
		this.images.clear( );
		this.images.addAll( images );
		notifyDataSetChanged( );
	}

	/**
	 * position is the row index captured when the row was bound. It is used to read the current
	 * note and to save a note to that one image.
	 */
	public void showNotesDialog( final Integer position ) {

		Activity context = contextWeakReference.get( );

		if( context == null ) {
			return;
		}

		final Image image = images.get( position );

		final Dialog popUp = new Dialog( context );
		popUp.setTitle( context.getString( R.string.editNote ) );
		// Not cancelable, so the dialog closes only through Close, which discards the edit, or
		// Save.
		popUp.setCancelable( false );
		LayoutInflater inflater = context.getLayoutInflater( );
		View dialogView = inflater.inflate( R.layout.photo_notes_layout, null );

		final EditText notes = ( EditText ) dialogView.findViewById( R.id.photoNotesText );

		// Prefills the field with the existing note. A null note leaves the field empty.
		if( images.get( position ).getNote( ) != null ) {
			notes.setText( images.get( position ).getNote( ) );
		}

		final CheckBox applyToAllBox = ( CheckBox ) dialogView.findViewById( R.id.notesCheckBox );
		Button closeButton = ( Button ) dialogView.findViewById( R.id.closeNotes );
		closeButton.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View v ) {
				popUp.dismiss( );

			}
		} );
		Button saveNotes = ( Button ) dialogView.findViewById( R.id.saveNotes );
		saveNotes.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View v ) {

				// With the box checked, the typed text overwrites the note of every image in the
				// list. Otherwise only this row's image changes. A null text is saved as "".
				if( applyToAllBox.isChecked( ) ) {
					for( Image i : images ) {
						i.setNote( notes.getText( ) == null ? "" : notes.getText( ).toString( ) );
					}
				}
				else {
					images.get( position ).setNote( notes.getText( ) != null ? notes.getText( ).toString( ) : "" );
				}
				// Full refresh, so each row's notes text re-reads getNote after a save that may
				// have touched every image.
				ImageListArrayAdapter.this.notifyDataSetChanged( );
				popUp.dismiss( );
			}
		} );

		popUp.setContentView( dialogView );
		popUp.show( );
	}

	/**
	 * imagePath is parsed as a URI for the full-size view. Delete runs removeImage(position),
	 * which deletes the image and drops its row before the popup closes.
	 */
	public void showImage( String imagePath, final Integer position ) {

		Activity context = contextWeakReference.get( );

		if( context == null ) {
			return;
		}

		final Dialog popUp = new Dialog( context );
		popUp.requestWindowFeature( Window.FEATURE_NO_TITLE );
		LayoutInflater inflater = context.getLayoutInflater( );
		View dialogView = inflater.inflate( R.layout.image_pop_up, null );
		AppCompatImageView imageView = ( AppCompatImageView ) dialogView.findViewById( R.id.imagePopup );
		imageView.setImageURI( Uri.parse( imagePath ) );

		Button closeButton = ( Button ) dialogView.findViewById( R.id.closeImage );
		closeButton.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View v ) {
				popUp.dismiss( );

			}
		} );
		Button deleteButton = ( Button ) dialogView.findViewById( R.id.deleteImage );
		deleteButton.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View v ) {
				removeImage( position );
				popUp.dismiss( );
			}
		} );

		popUp.setContentView( dialogView );
		popUp.show( );

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		RelativeLayout imageRow = ( RelativeLayout ) LayoutInflater.from( parent.getContext( ) ).inflate( R.layout.imgrow, parent, false );
		return new ImageViewHolder( imageRow );
	}

	/**
	 * The index is handed to the holder for its click listeners. Rows are rebound after every list
	 * change, so the captured index matches the list.
	 */
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
		( ( ImageViewHolder ) holder ).setImage( images.get( position ), position );
	}

	@Override
	public int getItemCount( ) {
		// Reports 0 rather than failing if the list is null.
		return images == null ? 0 : images.size( );
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {
		private Image image;
		private AppCompatImageView imageView;
		private TextView notesText;
		private Button notesButton;

		public ImageViewHolder( RelativeLayout itemView ) {
			super( itemView );
			imageView = ( AppCompatImageView ) itemView.findViewById( R.id.photoForImgRow );
			notesText = ( TextView ) itemView.findViewById( R.id.notesTextField );
			notesButton = ( Button ) itemView.findViewById( R.id.notesButton );
		}

		/**
		 * The row shows the thumbnail from getThumb, while a tap opens the full image from
		 * getPath. The note text is shown as stored, including null.
		 */
		public void setImage( final Image image, final Integer position ) {
			this.image = image;
			imageView.setImageURI( Uri.parse( image.getThumb( ) ) );
			imageView.setOnClickListener( new View.OnClickListener( ) {

				@Override
				public void onClick( View v ) {
					ImageListArrayAdapter.this.showImage( image.getPath( ), position );
				}
			} );

			notesText.setText( image.getNote( ) );
			notesButton.setOnClickListener( new View.OnClickListener( ) {

				@Override
				public void onClick( View v ) {
					ImageListArrayAdapter.this.showNotesDialog( position );
				}
			} );
		}
	}

}
