/*
 * Drives the mixed list of the arrived screen. Each entry reports a type code through `getType`,
 * which becomes the `RecyclerView` view type. `onCreateViewHolder` inflates a layout and holder
 * for each code, and `onBindViewHolder` casts the entry and holder by the same code. The pickup,
 * delivery and COD headers, the item header and the divider use `HeaderViewHolder` and show only
 * static layout content, so binding them does no work. Pickup and delivery orders share one layout
 * and holder class, with pickups reformatted afterwards; items and COD orders have their own
 * holders. The codes 0 to 8 must match in all three methods, and `onCreateViewHolder` returns null
 * for any other code.
 */
package com.draretor.driver.arrived;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.R;
import com.draretor.driver.arrived.view.ArrivedListItem;
import com.draretor.driver.arrived.view.CODInvoiceViewHolder;
import com.draretor.driver.arrived.view.CODListHeader;
import com.draretor.driver.arrived.view.DeliveryInvoiceViewHolder;
import com.draretor.driver.arrived.view.DeliveryListHeader;
import com.draretor.driver.arrived.view.Divider;
import com.draretor.driver.arrived.view.ItemHeader;
import com.draretor.driver.arrived.view.ItemViewHolder;
import com.draretor.driver.arrived.view.PickupListHeader;
import com.draretor.model.Item;
import com.draretor.model.Order;

import java.util.ArrayList;
import java.util.List;

class InvoiceViewArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The arrived screen, passed on to the order holders when they bind an order.
   */
  private final Arrived mContext;
  /**
   * Held by reference, so changes the screen makes to this list show up here once the adapter is
   * notified.
   */
  private List<ArrivedListItem> dataset = new ArrayList<>();

  public InvoiceViewArrayAdapter(Arrived context, List<ArrivedListItem> dataset) {
    this.mContext = context;
    this.dataset = dataset;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder's type came from `getItemViewType` at this position, so the entry at `position`
    // is expected to be the class each case casts it to.
    switch(holder.getItemViewType()) {
      case 0 : // pickup header
        // Static header rows need no data; this case and the other header cases below only cast
        // and bind nothing.
        PickupListHeader pickupListHeader = (PickupListHeader) dataset.get(position);
        HeaderViewHolder pickupViewHolder = (HeaderViewHolder) holder;
        break;
      case 1 : // pickup order
        Order pickup = (Order) dataset.get(position);
        DeliveryInvoiceViewHolder pickupInvoiceViewHolder = ((DeliveryInvoiceViewHolder) holder);
        // A pickup is first filled like a delivery row, then `formatPickup` adjusts the same
        // holder for pickup display.
        pickupInvoiceViewHolder.setOrder(pickup, mContext);
        pickupInvoiceViewHolder.formatPickup();
      break;
      case 2 : // delivery header
        DeliveryListHeader deliveryListHeader = (DeliveryListHeader) dataset.get(position);
        HeaderViewHolder deliveryViewHolder = (HeaderViewHolder) holder;
        break;
      case 3 : // delivery order
       Order delivery = (Order) dataset.get(position);
        DeliveryInvoiceViewHolder deliveryInvoiceViewHolder = ((DeliveryInvoiceViewHolder) holder);
        // A delivery uses the shared holder without the pickup formatting step.
        deliveryInvoiceViewHolder.setOrder(delivery, mContext);
      break;
      case 4 : // item header
        ItemHeader itemHeader = (ItemHeader) dataset.get(position);
        HeaderViewHolder itemHeaderViewHolder = (HeaderViewHolder) holder;
        break;
      case 5 : // item
        // Item rows are the only rows bound with an `Item` rather than an `Order`.
        Item item = (Item) dataset.get(position);
        ((ItemViewHolder) holder).setItem(item);
      break;
      case 6 : // divider
        Divider divider = (Divider) dataset.get(position);
        HeaderViewHolder dividerViewHolder = (HeaderViewHolder) holder;
        break;
      case 7 : // COD header
        CODListHeader codListHeader = (CODListHeader) dataset.get(position);
        HeaderViewHolder codHeaderViewHolder = (HeaderViewHolder) holder;
        break;
      case 8 : // COD order
        // COD orders bind through their own holder and layout, but with the same `setOrder(order,
        // mContext)` call as the other order rows.
        Order order = (Order) dataset.get(position);
        CODInvoiceViewHolder codInvoiceViewHolder = ((CODInvoiceViewHolder) holder);
        codInvoiceViewHolder.setOrder(order, mContext);
        break;
    }
  }
  @Override
  public int getItemViewType(int position) {
    // The entry's own type code picks both the layout and the binding, e.g. type 5 inflates
    // `item_layout_row` with an `ItemViewHolder`.
    return dataset.get(position).getType();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh = null;
    switch(viewType) {
      case 0 : // pickup header
        RelativeLayout pickupHeader = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_row_header, parent, false);
        vh = new HeaderViewHolder(pickupHeader);
        break;
      case 1 : // pickup order
        // The same layout as case 3; the pickup and delivery rows differ only in how they are
        // bound.
        RelativeLayout pickup = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_stop_view, parent, false);
        vh = new DeliveryInvoiceViewHolder(pickup);
        break;
      case 2 : // delivery header
        RelativeLayout deliveryHeader = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_row_header, parent, false);
        vh = new HeaderViewHolder(deliveryHeader);
        break;
      case 3 : // delivery order
        RelativeLayout delivery = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_stop_view, parent, false);

        vh = new DeliveryInvoiceViewHolder(delivery);
        break;
      case 4 : // item header
        View itemHeaderLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_row, parent, false);
        vh = new HeaderViewHolder(itemHeaderLayout);
        break;
      case 5 : // item
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_row, parent, false);
        vh = new ItemViewHolder(item);
        break;
      case 6 : // divider
        RelativeLayout dividerLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.divider_layout, parent, false);
        vh = new HeaderViewHolder(dividerLayout);
        break;
        // COD rows have their own header and row layouts, separate from the invoice stop rows.
        case 7 : // COD header
          RelativeLayout codHeader = (RelativeLayout) LayoutInflater.from(parent.getContext())
              .inflate(R.layout.cod_row_header, parent, false);
          vh = new HeaderViewHolder(codHeader);
          break;
        case 8 : // COD order
          RelativeLayout codLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_stop_cod_row, parent, false);
          vh = new CODInvoiceViewHolder(codLayout);
          break;
      }
    return vh;
  }

  @Override
  public int getItemCount() {
      // A null dataset yields zero rows, so no view type or bind calls reach the list.
      return dataset == null ? 0 : dataset.size();
  }

  // View holder for rows that only show static content
  class HeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * This holder keeps no view references, since its rows show only what the layout itself
     * contains.
     */
    public HeaderViewHolder(View view) {
      super(view);
    }
  }
}
