/*
 * Binds a list of place suggestions into rows showing title, address and distance from a location
 * supplied through setLocation. onCreateViewHolder inflates a row, and its holder wires a click
 * handler that reports the row's adapter position to the listener given to setOnItemClickListener.
 * onBindViewHolder delegates to bind. The location and the listener must be set before rows are
 * bound or clicked, since both are read without checks.
 */
package com.solrevia.climbpack.UI.Main;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevia.climbpack.Beans.SuggestionBean;
import com.solrevia.climbpack.R;
import com.solrevia.climbpack.util.GeoMath;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter {

  /**
   * Held by reference, so the item count and rows follow whatever the caller's list currently
   * contains.
   */
  List<SuggestionBean.DataBean> items;
  Context context;
  Location location;

  public SuggestionAdapter(Context context,List<SuggestionBean.DataBean> items){
    this.context = context;
    this.items = items;
  }

  class SuggestionViewHolder extends RecyclerView.ViewHolder{

    TextView nameText;
    TextView addressText;
    TextView distanceText;

    public SuggestionViewHolder(View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.text_name);
      addressText = itemView.findViewById(R.id.text_address);
      distanceText = itemView.findViewById(R.id.text_distance);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition follows the row's current place after list changes and is
          // RecyclerView.NO_POSITION when the holder has none.
          itemClickListener.onItemClick(getAdapterPosition());
        }
      });
    }
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSuggestionViewHolder(parent,viewType);
  }

  public void setLocation(Location location){
    this.location = location;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bind((SuggestionViewHolder) holder, position);
  }

  public void bind(final SuggestionViewHolder holder,int position){
    holder.nameText.setText(items.get(position).getTitle());
    holder.addressText.setText(items.get(position).getAddress());
    // Longitude goes before latitude for both points; the result is printed with two decimals,
    // e.g. 3.14159 becomes 3.14km, with the decimal separator of the default locale.
    holder.distanceText.setText(String.format("%.2fkm",GeoMath.distanceKm(location.getLongitude(),location.getLatitude(),items.get(position).getLocation().getLng(),items.get(position).getLocation().getLat())));
  }

  private OnItemClickListener itemClickListener;

  public void setOnItemClickListener(OnItemClickListener itemClickListener){
    this.itemClickListener = itemClickListener;
  }

  public interface OnItemClickListener{
    void onItemClick(int position);
  }

  public SuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_suggest,parent,false);
    return new SuggestionViewHolder(itemView);
  }

}
