/*
 * RecyclerView adapter that shows up to ten apps from three parallel lists indexed by position:
 * names and iconUrls fill each card, and links is opened when the card is tapped.
 * onCreateViewHolder and onBindViewHolder delegate to typed helpers, and the icon URL is handed to
 * a g_2 call chain together with the row's logo view. The click handler looks up the position at
 * tap time, so a recycled card opens the link of the row it currently shows.
 */
package dj.dd.voicelockscreen.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.g_2;

import dj.dd.voicelockscreen.R;

import java.util.ArrayList;

public class AppStoreAdapter extends RecyclerView.Adapter {


    ArrayList<String> links = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> iconUrls = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    View currentView;

    public AppStoreAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {

        this.context = context;
        // The caller's lists are kept by reference and replace the empty initial lists; names,
        // iconUrls and links must line up index by index.
        this.links = links;
        this.names = names;
        this.iconUrls = iconUrls;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);

    }


    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; currentView keeps
        // only the most recently inflated row.
        currentView = inflater.inflate(R.layout.list_appstore, parent, false);

        return new AppViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAppViewHolder is the only source of holders.
        bindAppViewHolder((AppViewHolder) holder, position);
    }


    public void bindAppViewHolder(AppViewHolder holder, int position) {
        holder.nameView.setText(names.get(position));

        g_2.b(context).a(iconUrls.get(position)).h().a().a(R.mipmap.appicon).a(holder.logoView);

    }

    // Shows at most 10 apps
    @Override
    public int getItemCount() {
        // Counts names only, e.g. 15 names give 10 rows and 4 names give 4, so iconUrls and links
        // need at least that many entries.
        if (names.size() <= 10) {
            return names.size();
        } else {
            return 10;
        }
    }


    class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;
        CardView card;


        public AppViewHolder(View itemView) {
            super(itemView);


            nameView = (TextView) itemView.findViewById(R.id.txtname);
            logoView = (ImageView) itemView.findViewById(R.id.imglogo);


            card = (CardView) itemView.findViewById(R.id.cvApp);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is read at click time, not bind time, so a recycled
                        // holder opens the link of its current row.
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(getAdapterPosition()))));
                    } catch (ActivityNotFoundException ae) {
                        // When no app can handle the link, the only result is this long toast.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
