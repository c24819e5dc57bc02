/*
 * On save, copies CODActivity's payment rows into its order and closes the screen. The four
 * methods are handled in turn (account credit, cash, charge, check): an enabled row stores its
 * amount, memo and checked flag, a disabled one is reset to NaN, an empty memo and unchecked. With
 * apply-to-all checked, an enabled row's memo is also applied to every non-split COD delivery and
 * COD pickup on the arrived stop, each marked paid in full by that method.
 */
package com.draretor.cod;

import android.view.View;

import com.draretor.driver.arrived.Arrived;
import com.draretor.model.Order;

class CODSaveButtonListener implements View.OnClickListener {

	private final CODActivity activity;

	
	public CODSaveButtonListener(CODActivity activity) {
		this.activity = activity;
	}
	

	
	@Override
	public void onClick(View v) {
		// The order is changed in place and the screen closes right away; the only gate is the
		// save button's enabled state.
		saveOrderDeets();
		activity.finish();

	}

	private void saveOrderDeets() {
		Order order = activity.getOrder();
		
		// This box stays checked only while exactly one row is enabled, since
		// updateAmountRemaining unchecks it otherwise, so at most one of the bulk passes below
		// runs.
		Boolean applyMemosToAll = activity.applyToAll();
		
		CODRowGroup accountRow = activity.getAccountRow();
		if(accountRow.isEnabled())
		{
			//save details from the onscreen info
			order.setCreditAmount(accountRow.getAmount());
			// The memo is the row's stored value, edited through MemoListener.
			order.setCreditMemo(accountRow.getMemo());
			order.setCreditChecked(true);
			
			if(applyMemosToAll)
			{
				// Deliveries qualify when COD and not split, pickups when getCodPickup and not
				// split. Each gets clearData, then amount and amountPaid set to its own
				// amountDelivered, not the amount typed here: an order delivered at 45.00 records
				// 45.00.
				for(Order orderFor : Arrived.getStop().getDeliveries())
				{
					if((!orderFor.isPaymentSplit())&&orderFor.isCOD() )
					{
						orderFor.clearData();
						orderFor.setCreditMemo(accountRow.getMemo());
						orderFor.setCreditAmount(orderFor.getAmountDelivered());
						orderFor.setCreditChecked(true);
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
					}
				}
				for(Order orderFor : Arrived.getStop().getPickups())
				{
					
					if( (!orderFor.isPaymentSplit())&&orderFor.getCodPickup())
					{
						orderFor.clearData();
						
						orderFor.setCreditMemo(accountRow.getMemo());
						orderFor.setCreditAmount(orderFor.getAmountDelivered());
						orderFor.setCreditChecked(true);
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
					}
				}
			}
		}
		else
		{
			//clear out the details
			order.setCreditAmount(Double.NaN);
			// NaN marks the amount unset; CODRowGroup shows 0 for it on the next visit.
			order.setCreditChecked(false);
			order.setCreditMemo("");		
		}
		
		CODRowGroup cashRow = activity.getCashRow();
		if(cashRow.isEnabled())
		{
			//save details from the onscreen info
			order.setCashAmount(cashRow.getAmount());
			order.setCashMemo(cashRow.getMemo());
			order.setCashChecked(true);
			
			if(applyMemosToAll)
			{
				for(Order orderFor : Arrived.getStop().getDeliveries())
				{
					if((!orderFor.isPaymentSplit())&&orderFor.isCOD() )
					{
						orderFor.clearData();
						orderFor.setCashMemo(cashRow.getMemo());
						orderFor.setCashAmount(orderFor.getAmountDelivered());
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
						orderFor.setCashChecked(true);
					}
				}
				for(Order orderFor : Arrived.getStop().getPickups())
				{
					
					if( (!orderFor.isPaymentSplit())&&orderFor.getCodPickup())
					{
						orderFor.clearData();
						orderFor.setCashMemo(cashRow.getMemo());
						orderFor.setCashAmount(orderFor.getAmountDelivered());
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
						orderFor.setCashChecked(true);
						
					}
				}
			}
			
			
			
			
			
		}
		else
		{
			//clear out the details
			order.setCashAmount(Double.NaN);
			order.setCashMemo("");
			order.setCashChecked(false);
		}		
		
		CODRowGroup chargeRow = activity.getChargeRow();
		if(chargeRow.isEnabled())
		{
			//save details from the onscreen info
			order.setChargeAmount(chargeRow.getAmount());
			order.setChargeMemo(chargeRow.getMemo());
			order.setChargeChecked(true);
			
			if(applyMemosToAll)
			{
				for(Order orderFor : Arrived.getStop().getDeliveries())
				{
					if( (!orderFor.isPaymentSplit())&&orderFor.isCOD())
					{
						orderFor.clearData();
						orderFor.setChargeMemo(chargeRow.getMemo());
						orderFor.setChargeAmount(orderFor.getAmountDelivered());
						orderFor.setAmountPaid(orderFor.getAmountDelivered());;
						orderFor.setChargeChecked(true);
					}
				}
				for(Order orderFor : Arrived.getStop().getPickups())
				{
					
					if((!orderFor.isPaymentSplit())&&orderFor.getCodPickup())
					{
						orderFor.clearData();
						orderFor.setChargeMemo(chargeRow.getMemo());
						orderFor.setChargeAmount(orderFor.getAmountDelivered());
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
						orderFor.setChargeChecked(true);
					}
				}
			}
			
			
		
		}
		else
		{
			//clear out the details
			order.setChargeAmount(Double.NaN);
			order.setChargeMemo("");
			order.setChargeChecked(false);
		}			
	
		CODRowGroup checkRow = activity.getCheckRow();
		if(checkRow.isEnabled())
		{
			//save details from the onscreen info
			
			order.setCheckAmount(checkRow.getAmount());
			// The check row's memo is saved as the check number.
			order.setCheckNum(checkRow.getMemo());
			order.setCheckChecked(true);
			
			if(applyMemosToAll)
			{
				for(Order orderFor : Arrived.getStop().getDeliveries())
				{
					if((!orderFor.isPaymentSplit())&&orderFor.isCOD())
					{
						
						orderFor.clearData();
						orderFor.setCheckNum(checkRow.getMemo());
						orderFor.setCheckAmount(orderFor.getAmountDelivered());
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
						orderFor.setCheckChecked(true);
					}
				}
				for(Order orderFor : Arrived.getStop().getPickups())
				{
					if((!orderFor.isPaymentSplit())&&orderFor.getCodPickup())
					{
						
						orderFor.clearData();
						orderFor.setCheckNum(checkRow.getMemo());

						orderFor.setCheckAmount(orderFor.getAmountDelivered());
						orderFor.setAmountPaid(orderFor.getAmountDelivered());
						orderFor.setCheckChecked(true);
					}
				}
			}
			
			
			
		}
		else
		{
			//clear out the details
			order.setCheckAmount(Double.NaN);
			order.setCheckNum("");
			order.setCheckChecked(false);
		}			
		// Runs last, so this order's amountPaid is the on-screen received total, the sum of
		// enabled rows, overriding any value set above.
		order.setAmountPaid(activity.getAmountReceived());

	}
}
