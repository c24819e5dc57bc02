package com.draretor.pickupreturns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.dto.extra.DestInfo;
import com.draretor.model.Item;
import com.draretor.model.Manifest;
import com.draretor.model.Stop;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the parts the customer of the current stop returns. Parts are added and edited on
 * AddPartActivity; the list is then sent as return orders from this customer to the route's last
 * stop (CreateReturnParts).
 */
public class EnterReturnParts extends Activity {

	private static final int PART_REQUEST = 1;

	private final List<Item> parts = new ArrayList<Item>();
	private ArrayAdapter<Item> adapter;
	private Integer editedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.return_items);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		Button addPart = new Button(this);
		addPart.setText(R.string.addOrder);
		addPart.setOnClickListener(new AddPartOnClickListener(this));
		layout.addView(addPart);

		ListView list = new ListView(this);
		adapter = new ArrayAdapter<Item>(this, android.R.layout.simple_list_item_1, parts);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				editedPosition = position;
				launchPartItemView(parts.get(position));
			}
		});
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button create = new Button(this);
		create.setText(R.string.createNewButton);
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createReturns();
			}
		});
		layout.addView(create);
		setContentView(layout);
	}

	/**
	 * Opens the part form: empty for a new part (null), filled for a part to edit.
	 */
	public void launchPartItemView(Item part) {
		Intent intent = new Intent(this, AddPartActivity.class);
		intent.putExtra("PARTS_LIST_SIZE", parts.size());
		if (part != null) {
			try {
				intent.putExtra("EDIT_PART", part.getJSONObject().toString());
			} catch (JSONException e) {
				return;
			}
		} else {
			editedPosition = null;
		}
		startActivityForResult(intent, PART_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PART_REQUEST || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Item part = new Item(new JSONObject(data.getStringExtra("PART")));
			if (data.getBooleanExtra("EDIT", false) && editedPosition != null) {
				part.setOrdinal(parts.get(editedPosition).getOrdinal());
				parts.set(editedPosition, part);
			} else {
				parts.add(part);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException ignored) {
			// A part that can't be read is not added.
		}
	}

	private void createReturns() {
		Stop stop = DrareTorServer.getCurrentStop();
		Manifest manifest = DrareTorServer.getManifest();
		if (parts.isEmpty() || stop == null || manifest == null) {
			finish();
			return;
		}
		DestInfo source = new DestInfo();
		source.setId(Integer.valueOf(stop.getBusinessId()));
		source.setName(stop.getBusinessName());
		new CreateReturnParts(this, new ArrayList<Item>(parts), source, manifest.getLastStopId()).execute();
	}
}
