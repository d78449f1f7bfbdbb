/*
 * Two BaseAdapters turn the same three parallel lists into grid cells that show a name and an
 * icon: SplashAdapter inflates list_splash, and the nested GridAdapter inflates list_appstore and
 * uses a differently ordered g_2 call chain. Both cache their two child views in a holder stored
 * as the cell's tag, so a recycled cell skips the findViewById lookups. The cell count comes from
 * links while the cells read names and iconUrls; neither adapter handles clicks, and getItem
 * returns the position itself rather than list data.
 */
package dj.dd.voicelockscreen.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.g_2;

import dj.dd.voicelockscreen.R;

import java.util.ArrayList;

/**
 * Adapter for the splash grid; links, iconUrls and names are parallel lists by position.
 */
public class SplashAdapter extends BaseAdapter {

    ArrayList<String> links = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> iconUrls = new ArrayList<>();
    private Activity activity;

    public SplashAdapter(Activity activity, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        this.activity = activity;

        // The caller's lists are kept by reference and replace the empty initial lists.
        this.links = links;
        this.names = names;
        this.iconUrls = iconUrls;
    }

    @Override
    public int getCount() {

        // Counts links, but rows read names and iconUrls, so those lists must be at least as long.
        return links.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position, so callers get an Integer rather than a name or link.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SplashViewHolder grid = null;


        // A fresh cell is inflated without being attached to parent and gets its holder as tag; a
        // recycled cell's tag is cast back, which relies on every convertView having come from
        // this method.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.list_splash, parent, false);
            grid = new SplashViewHolder();


            grid.logoView = (ImageView) convertView.findViewById(R.id.imglogo);
            grid.nameView = (TextView) convertView.findViewById(R.id.txtname);

            convertView.setTag(grid);
        } else {

            grid = (SplashViewHolder) convertView.getTag();
        }


        grid.nameView.setText(names.get(position));

        g_2.a(activity).a(iconUrls.get(position)).h().a().a(R.mipmap.appicon).a(grid.logoView);


        // Asks for a garbage collection on every cell bind; the runtime may ignore the request.
        System.gc();

        return convertView;
    }

    /**
     * Static, so it holds no reference to an outer SplashAdapter and keeps its own set of the same
     * fields.
     */
    public static class GridAdapter extends BaseAdapter {

        ArrayList<String> links = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> iconUrls = new ArrayList<>();
        private Activity activity;

        public GridAdapter(Activity activity, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
            this.activity = activity;
            this.links = links;
            this.names = names;
            this.iconUrls = iconUrls;
        }

        @Override
        public int getCount() {

            // Counts links alone; names and iconUrls must cover every position.
            return links.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder grid = null;


            // Same holder pattern as SplashAdapter, but with the list_appstore layout and
            // GridViewHolder tags, so the tag cast expects a GridViewHolder.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.list_appstore, parent, false);
                grid = new GridViewHolder();
                grid.logoView = (ImageView) convertView.findViewById(R.id.imglogo);
                grid.nameView = (TextView) convertView.findViewById(R.id.txtname);

                convertView.setTag(grid);
            } else {

                grid = (GridViewHolder) convertView.getTag();
            }


            grid.nameView.setText(names.get(position));

            g_2.a(activity).a(iconUrls.get(position)).a().a(R.mipmap.appicon).c().a(grid.logoView);


            System.gc();

            return convertView;
        }

        static class GridViewHolder {

            TextView nameView;
            ImageView logoView;
        }
    }


    static class SplashViewHolder {

        TextView nameView;
        ImageView logoView;
    }
}
