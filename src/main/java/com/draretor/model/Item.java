/*
 * Order line item read from a server JSON object or copied from another item, and written back
 * with getJSONObject. updateItem refreshes the mutable fields from a newer item. setQuantity and
 * setNumReturned raise change flags, which callers read and then clear with the clear methods.
 * Items sort by ordinal, and the class plugs into the arrived list as an ArrivedListItem with type
 * 5.
 */
package com.draretor.model;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.arrived.view.ArrivedListItem;
import com.draretor.pickupreturns.ReturnReason;
import com.draretor.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item extends ArrivedListItem implements Comparable<Item>

{

	/**
	 * Inner, non-static class, so each Barcode is created from an Item instance, as
	 * deserializeBarcodes does. A missing key gives "" for the barcode and 0 for the quantity.
	 */
	public class Barcode {

		private String barcode;
		private Integer packageQuantity;

		public Barcode( JSONObject jsonObject ) {
			this.barcode = jsonObject.optString( "barcode" );
			this.packageQuantity = jsonObject.optInt( "packageQuantity" );
		}

		public String getBarcode( ) {
			return barcode;
		}

		public void setBarcode( String barcode ) {
			this.barcode = barcode;
		}

		public Integer getPackageQuantity( ) {
			return packageQuantity;
		}

		public void setPackageQuantity( Integer packageQuantity ) {
			this.packageQuantity = packageQuantity;
		}

	}

	/**
	 * JSON keys shared by the JSON constructor and getJSONObject.
	 */
	private static final String LINE_CODE = "lineCode";
	private static final String ID = "id";
	private static final String DESCRIPTION = "description";
	private static final String PART_NUMBER = "partNumber";
	private static final String ORDINAL = "ordinal";
	private static final String RETURNED = "returned";
	private static final String QUANTITY = "quantity";
	private static final String UNIT_OF_MEASURE = "uom";
	private static final String SALE_PRICE = "salePrice";
	private static final String UNIT_PRICE = "unitPrice";
	private static final String RETURN_REASON_ID = "returnReasonId";
	private static final String RETURN_REASON = "returnReason";
	private static final String WEIGHT = "weight";
	private static final String ORDER_BY_ID = "orderById";
	private static final String ORDER_BY_NAME = "orderByName";
	private static final String ORDERED_QUANTITY = "orderQuantity";
	private static final String BACKORDER_QUANTITY = "backorderQuantity";
	private static final String BARCODES = "barcodes";
	/**
	 * Default for absent part number, description and line code.
	 */
	private static final String EMPTY = "";
	private Integer ordinal;
	private Integer id;
	private String itemNumber;
	private String description;
	private double price;
	private double unitPrice;
	private Integer quantity;
	/**
	 * Set only by the JSON and copy constructors. setQuantity and updateItem leave it unchanged.
	 */
	private Integer originalQuantity;
	private int numReturned;
	private String lineCode;
	private Long pickupScanTime, deliveryScanTime;
	/**
	 * Start false in every constructor. setQuantity and setNumReturned set them, updateItem copies
	 * them, and only the clear methods reset them.
	 */
	private Boolean quantityChanged, numReturnedChanged;
	private Long returnReasonId;
	private String returnReason;
	/**
	 * Nullable. getDisplayPrice treats null as false.
	 */
	private Boolean displayPrice;
	private Double weight;
	private String uom;
	private Integer orderById;
	private String orderByName;
	private List<Barcode> barcodes;
	private Integer orderQuantity;
	private Integer backorderQuantity;

	public Item( ) {
		quantityChanged = false;
		numReturnedChanged = false;
	}

	/**
	 * ordinal and id fall back to 0 when missing. Price, quantity, returned count and unit price
	 * also fall back when the key is present but JSON null. The return reason and order-by keys
	 * check only has(), so a JSON null there reaches the typed getter.
	 */
	public Item( JSONObject jsonObject ) throws JSONException {

		quantityChanged = false;
		numReturnedChanged = false;

		this.ordinal = jsonObject.optInt( Item.ORDINAL );
		this.id = jsonObject.optInt( Item.ID );
		this.itemNumber = jsonObject.optString( Item.PART_NUMBER, Item.EMPTY );
		this.description = jsonObject.optString( Item.DESCRIPTION, Item.EMPTY );
		if ( jsonObject.has( Item.RETURN_REASON_ID ) ) {
			this.returnReasonId = jsonObject.getLong( Item.RETURN_REASON_ID );
		}

		if ( jsonObject.has( Item.RETURN_REASON ) ) {
			this.returnReason = jsonObject.getString( Item.RETURN_REASON );
		}

		if ( jsonObject.has( Item.SALE_PRICE ) && !jsonObject.isNull( Item.SALE_PRICE ) ) {
			this.price = jsonObject.getDouble( Item.SALE_PRICE );
		}
		else {
			this.price = 0;
		}

		if ( jsonObject.has( Item.QUANTITY ) && !jsonObject.isNull( Item.QUANTITY ) ) {
			this.quantity = jsonObject.getInt( Item.QUANTITY );
			this.originalQuantity = jsonObject.getInt( Item.QUANTITY );
		}
		else {
			this.quantity = 0;
			this.originalQuantity = 0;
		}

		if ( jsonObject.has( Item.RETURNED ) && !jsonObject.isNull( Item.RETURNED ) ) {
			this.numReturned = jsonObject.getInt( Item.RETURNED );
		}
		else {
			this.numReturned = 0;
		}

		if ( jsonObject.has( Item.UNIT_PRICE ) && !jsonObject.isNull( Item.UNIT_PRICE ) ) {
			this.unitPrice = jsonObject.getDouble( Item.UNIT_PRICE );
		}
		else {
			// With no unit price sent, it is derived from the line price. A price of 12.0 and
			// quantity 4 give 3.0. A quantity of 0 divides by 1, so the whole 12.0 is kept.
			this.unitPrice = this.price / ( this.quantity >= 1 ? this.quantity : 1 );
		}

		if ( jsonObject.has( Item.LINE_CODE ) && !jsonObject.isNull( Item.LINE_CODE ) ) {
			this.lineCode = jsonObject.optString( Item.LINE_CODE );
		}
		else {
			this.lineCode = EMPTY;
		}

		if ( jsonObject.has( Item.ORDER_BY_ID ) ) {
			this.orderById = jsonObject.getInt( Item.ORDER_BY_ID );
		}

		if ( jsonObject.has( Item.ORDER_BY_NAME ) ) {
			this.orderByName = jsonObject.getString( Item.ORDER_BY_NAME );
		}

		// optDouble yields NaN when the key is missing. getJSONObject then leaves weight out.
		this.weight = jsonObject.optDouble( Item.WEIGHT );

		this.uom = jsonObject.optString( Item.UNIT_OF_MEASURE );
		
		if ( jsonObject.has( Item.ORDERED_QUANTITY ) && !jsonObject.isNull( Item.ORDERED_QUANTITY ) ) {
			this.orderQuantity = jsonObject.getInt( Item.ORDERED_QUANTITY );
		}		
		
		if ( jsonObject.has( Item.BACKORDER_QUANTITY ) && !jsonObject.isNull( Item.BACKORDER_QUANTITY ) ) {
			this.backorderQuantity = jsonObject.getInt( Item.BACKORDER_QUANTITY );
		}
		
		// barcodes stays null when the key is absent or null.
		if( jsonObject.has( Item.BARCODES ) && !jsonObject.isNull( Item.BARCODES ) ) {
			this.barcodes = deserializeBarcodes( jsonObject.getJSONArray( Item.BARCODES ) );
		}

	}

	/**
	 * Change flags are reset rather than copied. Scan times and displayPrice are not carried over.
	 * The barcode list is the same object as the source's, since getBarcodes returns the field
	 * itself.
	 */
	public Item( Item item ) {

		quantityChanged = false;
		numReturnedChanged = false;

		this.id = item.getId( );
		this.ordinal = item.getOrdinal( );
		this.itemNumber = item.getItemNumber( );
		this.description = item.getDescription( );
		this.returnReasonId = item.getReturnReasonId( );
		this.returnReason = item.getReturnReason( );
		this.price = item.getPrice( );
		this.quantity = item.getQuantity( );
		this.originalQuantity = item.getOriginalQuantity( );
		this.numReturned = item.getNumReturned( );
		this.unitPrice = item.getUnitPrice( );
		this.lineCode = item.getLineCode( );
		this.orderById = item.getOrderById( );
		this.orderByName = item.getOrderByName( );
		this.weight = item.weight;
		this.uom = item.uom;
		this.backorderQuantity = item.getBackorderQuantity( );
		this.orderQuantity = item.getOrderQuantity( );
		this.barcodes = item.getBarcodes( );
	}



	public String getUom( ) {
		return uom;
	}

	public void setUom( String uom ) {
		this.uom = uom;
	}

	public Double getWeight( ) {
		return weight;
	}

	public void setWeight( Double weight ) {
		this.weight = weight;
	}

	public Integer getId( ) {
		return id;
	}

	public Integer getID( ) {
		return id;
	}

	public void setId( Integer id ) {
		this.id = id;
	}

	/**
	 * Writes the fields back under the same keys the JSON constructor reads. originalQuantity and
	 * barcodes are not written. With org.json, a null value passed to put removes the key, so null
	 * fields are simply absent.
	 */
	public JSONObject getJSONObject( ) throws JSONException {
		JSONObject jsonItem = new JSONObject( );
		jsonItem.put( Item.ORDINAL, this.ordinal );
		jsonItem.put( Item.ID, this.id );
		jsonItem.put( Item.PART_NUMBER, this.itemNumber );
		jsonItem.put( Item.DESCRIPTION, this.description );
		jsonItem.put( Item.SALE_PRICE, this.price );
		jsonItem.put( Item.QUANTITY, this.quantity );
		jsonItem.put( Item.RETURNED, this.numReturned );
		jsonItem.put( Item.UNIT_PRICE, this.unitPrice );
		jsonItem.put( Item.LINE_CODE, this.lineCode );
		jsonItem.put( Item.ORDER_BY_ID, this.orderById );
		jsonItem.put( Item.ORDER_BY_NAME, this.orderByName );
		jsonItem.put( Item.UNIT_OF_MEASURE, this.uom );
		if ( this.weight != null && !this.weight.isNaN( ) ) {
			jsonItem.put( Item.WEIGHT, this.weight );
		}

		if ( this.returnReasonId != null ) {
			jsonItem.put( Item.RETURN_REASON_ID, this.returnReasonId );
		}

		if ( this.returnReason != null ) {
			jsonItem.put( Item.RETURN_REASON, this.returnReason );
		}
		
		jsonItem.put( Item.ORDERED_QUANTITY, this.orderQuantity );
		jsonItem.put( Item.BACKORDER_QUANTITY, this.backorderQuantity );

		return jsonItem;
	}

	/**
	 * Takes quantities, ordinal, return data, order-by data, barcodes and both change flags from
	 * the other item. id, part number, description, prices and originalQuantity are kept.
	 */
	public void updateItem( Item item ) {
		this.quantity = item.getQuantity( );
		this.orderQuantity = item.getOrderQuantity( );
		this.backorderQuantity = item.getBackorderQuantity( );
		this.ordinal = item.getOrdinal( );
		this.numReturned = item.getNumReturned( );
		this.returnReasonId = item.getReturnReasonId( );
		this.returnReason = item.getReturnReason( );
		this.quantityChanged = item.quanityChanged( );
		this.numReturnedChanged = item.numReturnedChanged( );
		this.orderById = item.getOrderById( );
		this.orderByName = item.getOrderByName( );
		this.barcodes = item.getBarcodes( );

	}

	/**
	 * Multi-line text block per item with a separator line. The price line appears only when the
	 * server setting allows it: for 12.5 it prints the default currency string followed by 12.50.
	 */
	@Override
	public String toString( ) {
		String itemString = "";
		itemString += "Part Number: " + ( ( this.getItemNumber( ) == null ) ? "" : this.itemNumber ) + "\n";
		itemString += "Description: " + ( ( this.description == null ) ? "" : this.description ) + "\n";
		itemString += "Quantity: " + ( ( this.quantity != null ) ? this.quantity : "" ) + "\n";
		if ( DrareTorServer.getShowNonCodInvoicePrices( ) ) {
			itemString += "Price: " + String.format( DrareTorServer.getDefaultCurrency( ) + "%.2f", this.getPrice( ) ) + "\n";
		}
		itemString += "---------------------\n";
		return itemString;
	}

	public Integer getOrdinal( ) {
		return this.ordinal;
	}

	public void setOrdinal( Integer ordinal ) {
		this.ordinal = ordinal;
	}

	public void setItemNumber( String itemNumber ) {
		this.itemNumber = itemNumber;
	}

	public String getItemNumber( ) {
		return this.itemNumber;
	}

	public String getDescription( ) {
		return this.description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	public Double getPrice( ) {
		return this.price;
	}

	public Double getUnitPrice( ) {
		return this.unitPrice;
	}

	public Integer getQuantity( ) {
		return this.quantity;
	}

	/**
	 * A null argument is ignored. The flag is raised only on a real change: with quantity 3,
	 * setting 3 does nothing, while setting 5 stores it and marks it changed.
	 */
	public void setQuantity( Integer quantity ) {
		if ( quantity != null ) {
			if ( this.quantity == null || !this.quantity.equals( quantity ) ) {
				this.quantity = quantity;
				this.quantityChanged = true;
			}
		}
	}

	public Integer getOriginalQuantity( ) {
		return this.originalQuantity;
	}

	public String getLineCode( ) {
		return this.lineCode;
	}

	public void setLineCode( String lineCode ) {
		this.lineCode = lineCode;
	}

	public int getNumReturned( ) {
		return this.numReturned;
	}

	/**
	 * Unlike setQuantity, this raises the flag even when the value is unchanged.
	 */
	public void setNumReturned( int numReturned ) {
		this.numReturned = numReturned;
		this.numReturnedChanged = true;
	}

	public Long getPickupScanTime( ) {
		return pickupScanTime;
	}

	public void setPickupScanTime( Long pickupScanTime ) {
		this.pickupScanTime = pickupScanTime;
	}

	public Long getDeliveryScanTime( ) {
		return deliveryScanTime;
	}

	public void setDeliveryScanTime( Long deliveryScanTime ) {
		this.deliveryScanTime = deliveryScanTime;
	}

	public Boolean quanityChanged( ) {
		return this.quantityChanged;
	}

	public void clearQuantityChanged( ) {
		this.quantityChanged = false;
	}

	public Boolean numReturnedChanged( ) {
		return this.numReturnedChanged;
	}

	public void clearNumReturnedChanged( ) {
		this.numReturnedChanged = false;
	}

	public Long getReturnReasonId( ) {
		return this.returnReasonId;
	}

	public void setReturnReasonId( Long returnReasonId ) {
		this.returnReasonId = returnReasonId;
	}

	public String getReturnReason( ) {
		return this.returnReason;
	}

	public void setReturnReason( String returnReason ) {
		this.returnReason = returnReason;
	}

	public Integer getOrderById( ) {
		return orderById;
	}

	public void setOrderById( Integer orderById ) {
		this.orderById = orderById;
	}

	public String getOrderByName( ) {
		return orderByName;
	}

	public void setOrderByName( String orderByName ) {
		this.orderByName = orderByName;
	}

	/**
	 * Returns "" when the server has no reason list. Otherwise it picks the entry at the index
	 * that Utilities.getReasonPosition finds for returnReasonId. When that entry prompts for a
	 * description and free text is present, the result is "reason - text".
	 */
	public String getFormattedReturnReason( ) {
		String reason = "";
		List<ReturnReason> reasons = DrareTorServer.getReturnReasons( );
		if ( reasons != null ) {
			ReturnReason aReason = reasons.get( Utilities.getReasonPosition( this.returnReasonId, reasons ) );
			reason = aReason.getPromptForDesc( ) ? ( this.returnReason != null ? aReason.getReason( ) + " - " + this.returnReason : aReason.getReason( ) ) : aReason.getReason( );
		}
		return reason;
	}

	public Boolean getDisplayPrice( ) {
		return this.displayPrice != null ? this.displayPrice : false;
	}

	public void setDisplayPrice( Boolean displayPrice ) {
		this.displayPrice = displayPrice;
	}

	// Defaults sorting of items, i.e. Collections.sort(your list) - by
	// ordinal
	@Override
	public int compareTo( Item comparedItem ) {

		if ( this.ordinal != null && comparedItem.ordinal != null ) {
			if ( this.ordinal > comparedItem.ordinal ) {
				return 1;
			}
			else if ( this.ordinal < comparedItem.ordinal ) {
				return -1;
			}
		}

		return 0;
	}

	@Override
	public int getType( ) {
		return 5;
	}

	public Integer getBackorderQuantity( ) {
		return backorderQuantity;
	}

	public void setBackorderQuantity( Integer backorderQuantity ) {
		this.backorderQuantity = backorderQuantity;
	}

	public Integer getOrderQuantity( ) {
		return orderQuantity;
	}

	public void setOrderQuantity( Integer orderQuantity ) {
		this.orderQuantity = orderQuantity;
	}

	/**
	 * Builds one Barcode per array element, in array order.
	 */
	private List<Barcode> deserializeBarcodes( JSONArray jsonBarcodes ) {
		List<Barcode> barcodes = new ArrayList<Item.Barcode>( );

		for( int i = 0; i < jsonBarcodes.length( ); i++ ) {
			barcodes.add( new Barcode( jsonBarcodes.optJSONObject( i ) ) );
		}
		return barcodes;
	}

	public List<Barcode> getBarcodes( ) {
		return barcodes;
	}

	public void setBarcodes( List<Barcode> barcodes ) {
		this.barcodes = barcodes;
	}

}
