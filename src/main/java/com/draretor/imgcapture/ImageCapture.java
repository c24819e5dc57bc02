/*
 * Lets the user photograph one order, or take photos in global mode, and attaches them to that
 * order. onCreate looks the order up from the intent extras and lists its existing photos.
 * takePhoto hands the camera a FileProvider URI to a new temp file, and onActivityResult then
 * recompresses that file, writes a thumbnail and adds the image to the adapter. The photo, image
 * and absolutePath fields carry the pending capture from takePhoto to onActivityResult and go
 * through the saved-state bundle. Finishing, by button or by back, writes the adapter's images
 * back into the order.
 */
package com.draretor.imgcapture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.BaseActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.utilities.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageCapture extends BaseActivity {

    private File photo;
    private Image image;
    private RecyclerView recyclerView;
    private ImageListArrayAdapter adapter;
    private String absolutePath;
    private Order order;
    private ImageButton finishButton;
    private Boolean isGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.order_image_capture);
        if (extras != null) {
            Integer orderId = extras.getInt("order_id");
            isGlobal = extras.getBoolean("global");
            order = DrareTorServer.getOrderById(orderId);
            TextView label = (TextView) findViewById(R.id.photoForInvoiceLabel);
            // Global mode shows a fixed label; otherwise the label ends with the order's invoice.
            label.setText(isGlobal ? getString(R.string.takePhotoForAllOrder) : getString(R.string.photosForInvoice) + " " + order.getInvoice());
            // Makes sure a list exists before takePhoto reads order.getPhotos().size() to name the
            // file.
            if (order.getPhotos() == null) order.setPhotos(new ArrayList<Image>());
            ((ImageButton) findViewById(R.id.takePhotoButton)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    takePhoto();
                }
            });

            final Activity activity = this;
            finishButton = (ImageButton) findViewById(R.id.finishPhotoButton);
            finishButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    List<Image> existingImages;
                    // The list kept from the order is the one fetched with the flag opposite to
                    // isGlobal. The adapter's list, seeded with getPhotos(isGlobal) plus any new
                    // captures, is appended to it, and the combined list replaces the order's
                    // photos.
                    if (isGlobal) {
                        existingImages = order.getPhotos(false);
                        existingImages.addAll(adapter.getImages());
                    } else {
                        existingImages = order.getPhotos(true);
                        existingImages.addAll(adapter.getImages());
                    }
                    order.setPhotos(existingImages);
                    activity.finish();
                }
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView = (RecyclerView) findViewById(R.id.imageRecylerView);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ImageListArrayAdapter(this);
            recyclerView.setAdapter(adapter);
            // The adapter is seeded only when the order already has photos, using the list
            // returned for the current isGlobal flag.
            if (order.getPhotos() != null && !order.getPhotos().isEmpty())
                adapter.setImages(order.getPhotos(isGlobal));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the finish button, so a back press also writes the photos into the
        // order.
        finishButton.performClick();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);
        // Pending-capture details are saved only once takePhoto has created an image, so
        // onRestoreInstanceState can rebuild photo and find the order again.
        if (image != null) {
            savedInstanceState.putString("path", absolutePath);
            savedInstanceState.putString("imageName", image.getName());
            savedInstanceState.putInt("order_id", order.getID());
        }
        DrareTorServer.saveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The bundle passed to onCreate should be restored here.
        super.onRestoreInstanceState(savedInstanceState);
        absolutePath = savedInstanceState.getString("path");
        if (image == null) image = new Image(savedInstanceState.getString("imageName"));
        int orderId = savedInstanceState.getInt("order_id");
        if (absolutePath != null && absolutePath.length() > 0) photo = new File(absolutePath);
        Stop currentStop = DrareTorServer.getCurrentStop();
        // The order is searched for only when onCreate did not set it. Deliveries are searched
        // when the stop has them, and pickups only when deliveries is null. The activity finishes
        // if the stop has neither list.
        if (order == null && currentStop != null) {
            if (currentStop.getDeliveries() != null || currentStop.getPickups() != null) {
                if (currentStop.getDeliveries() != null) {
                    for (Order o : currentStop.getDeliveries()) {
                        if (o.getID() == orderId) {
                            order = o;
                            break;
                        }
                    }
                } else {
                    for (Order o : currentStop.getPickups()) {
                        if (o.getID() == orderId) {
                            order = o;
                            break;
                        }
                    }
                }
            } else {
                this.finish();
            }
        }
    }

    private File createImageFile(String ref) throws IOException {
        // Create an image file name
        String imageFileName = ref;
        // createTempFile inserts a generated string between the prefix and ".jpg", so the file on
        // disk is named differently from the image created in takePhoto; absolutePath keeps the
        // real path.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photo = image;
        absolutePath = image.getAbsolutePath();
        return image;
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The name joins the servlet taken from the base URL, the order id, the order's
            // current photo count and the UTC value from DrareTorServer.
            String ref = Utilities.getServlet(DrareTorServer.getBaseUrl()) + "_" + order.getID() +
                    "_" + order.getPhotos().size() + "_" + DrareTorServer.getUTC();
            // The authority must match the one declared for the FileProvider in the app manifest,
            // or getUriForFile fails.
            Uri photoURI = FileProvider.getUriForFile(this, "com.draretor.genericfileprovider.authority", createImageFile(ref));
            image = new Image(ref + ".jpg");
            List<ResolveInfo> resInfoList =
                    getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every app that can handle the capture intent gets read and write access to the URI,
            // so whichever camera app runs can write the photo into the file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoURI,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 1);
        } catch (IOException ex) {
        }
    }

    private void openGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 2);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled capture, deletes the temp file made for
        // it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        image.setIsGlobal(isGlobal);
                        decodeImage();
                    } catch (Exception ex) {
                        // If decoding or writing fails, the file is deleted and the image is not
                        // added to the adapter.
                        if (photo != null) photo.delete();
                    }
                    break;
                case 2:
                    Uri galleryImage = data.getData();
            }
        } else {
            if (photo != null) photo.delete();
        }
    }

    private void decodeImage() throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(absolutePath, opts);
        image.setPath(absolutePath);
        image.setIsGlobal(isGlobal);

        // inSampleSize 1 decodes at full resolution; the bitmap is then written back over the
        // camera's file as JPEG at quality 50.
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(absolutePath, opts);
        try (FileOutputStream out = new FileOutputStream(absolutePath)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }

        AspectRatio aspectRatio = new HorizontalAspectRatio(this, bm.getHeight(), bm.getWidth());
        // The thumbnail sits beside the photo: ".../ref123.jpg" becomes ".../ref123-thumb.jpg",
        // written at JPEG quality 10.
        String thumbPath = absolutePath.split("\\.jpg")[0] + "-thumb.jpg";
        Bitmap thumb = Bitmap.createScaledBitmap(bm, aspectRatio.getWidth(), aspectRatio.getHeight(), false);
        try (FileOutputStream thumbOut = new FileOutputStream(thumbPath)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 10, thumbOut);
        }
        image.setThumb(thumbPath);

        // The image reaches the order only when finish runs and copies the adapter's list into it.
        adapter.addImage(image);
    }
}
