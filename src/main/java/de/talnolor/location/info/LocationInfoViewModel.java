/*
 * Holds the adapters that list a location's info content, plus an updating flag. setItems builds
 * the adapters from InfoContent. When AppConfig enables table layout, each key picks a table from
 * TableConfig for a TableDataAdapter; otherwise a single SimpleDataAdapter shows the data as the
 * primary list. setProduct replaces the location held by the base class.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppConfig;
import de.talnolor.app.config.tables.TableConfig;
import de.talnolor.data.InfoContent;
import de.talnolor.data.Location2;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.SimpleDataAdapter;
import de.talnolor.ui.adapter.TableDataAdapter;
import de.talnolor.ui.viewmodel.BaseListViewModel;

public class LocationInfoViewModel extends BaseListViewModel {

    private boolean updating;
    private DataAdapter<InfoContent> primaryAdapter;
    private DataAdapter<InfoContent> secondaryAdapter;

    public LocationInfoViewModel(@NonNull Context context, @NonNull Location2 location) {
        super(context, location);
    }

    @Override
    public CustomListAdapter getSecondaryAdapter() {
        return secondaryAdapter;
    }

    @Override
    public CustomListAdapter getPrimaryAdapter() {
        return primaryAdapter;
    }

    /**
     * Null data clears both adapters. In table mode, a null secondKey clears the secondary
     * adapter, but a null key leaves the earlier primary adapter in place. In simple mode the
     * secondary adapter is left as it was.
     */
    public void setItems(InfoContent data, final String key, final String secondKey) {
        if (data != null) {
            if (AppConfig.getInstance().isTableLayoutEnabled()) {
                TableConfig table = TableConfig.getInstance(context);

                if (secondKey != null) {
                    secondaryAdapter = new TableDataAdapter<>(context, table.getTable(secondKey), data);
                } else {
                    secondaryAdapter = null;
                }
                if (key != null) {
                    primaryAdapter = new TableDataAdapter<>(context, table.getTable(key), data);
                }
            } else {
                primaryAdapter = new SimpleDataAdapter<>(context, data);
            }
        } else {
            primaryAdapter = null;
            secondaryAdapter = null;
        }
    }

    @Override
    public boolean isUpdating() {
        return updating;
    }

    /**
     * The flag is only stored; isUpdating reports it to callers.
     */
    public void setUpdating(boolean isUpdating) {
        updating = isUpdating;
    }


    public void setProduct(@NonNull Location2 product) {
        this.location = product;
    }
}
