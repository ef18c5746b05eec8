/*
 * Lists downloadable offline map resources. Each row shows the map name, followed by its combined
 * SKM and TXG file size as readable text, and a select button. Pressing the button builds a
 * MapInfo from the resource's code and name and passes it to the listener set through
 * setOnMapAdapterListener. If no listener is set, the press does nothing.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.Adapter.Interface.IMapAdapter;
import isi.technology.buffalotransportation.Model.Map.MapInfo;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.SKOfflineMaps.SKOfflineMapsHelper;
import isi.technology.buffalotransportation.SKOfflineMaps.database.MapDownloadResource;

import java.util.List;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {
    private Context context;
    private IMapAdapter iMapAdapter;
    private List<MapDownloadResource> mapDownloadResourceList;
    private Integer layout;

    /**
     * The list is kept by reference; size is read from it on each getItemCount call.
     */
    public MapAdapter(@NonNull Context context, Integer layout, @NonNull List<MapDownloadResource> dataList) {
        this.context = context;
        this.mapDownloadResourceList = dataList;
        this.layout = layout;
    }

    /**
     * Replaces the list reference and redraws. This adapter has no add or remove helpers.
     */
    public void setData(List<MapDownloadResource> dataList){
        mapDownloadResourceList = dataList;
        notifyDataSetChanged();
    }

    public void setOnMapAdapterListener(IMapAdapter iMapAdapter) {
        this.iMapAdapter = iMapAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        try {
            // The total size is the sum of the two file sizes; for example, 300 and 200 bytes give
            // 500 before conversion to text.
            long map_size = mapDownloadResourceList.get(position).getSkmFileSize() + mapDownloadResourceList.get(position).getTXGFileSize();
            viewHolder.tv_map_info.setText(mapDownloadResourceList.get(position).getName());
            // Five spaces separate the name and the size inside the same text view.
            viewHolder.tv_map_info.append("     ");
            viewHolder.tv_map_info.append(SKOfflineMapsHelper.convertBytesToStringRepresentation(map_size));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only the button listens for clicks, not the whole row.
        RxView.clicks(viewHolder.btn_select_map).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (iMapAdapter !=null){
                    MapInfo mapInfo = new MapInfo();
                    mapInfo.setMap_code(mapDownloadResourceList.get(position).getCode());
                    mapInfo.setMap_name(mapDownloadResourceList.get(position).getName());
                    iMapAdapter.onSelectMap(mapInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mapDownloadResourceList.size();
    }

    /**
     * Holds the info text and select button found in the inflated row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_map_info;
        private Button btn_select_map;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_map_info = itemView.findViewById(R.id.tv_map_info);
            btn_select_map = itemView.findViewById(R.id.btn_select_map);
        }
    }

}
