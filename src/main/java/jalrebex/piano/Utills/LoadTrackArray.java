/*
 * Binds each track item to a list row and wires the row's three buttons. Play hands the track's
 * file to HomeActivity through LoadTrack's static fields, change opens a rename dialog, and remove
 * asks before deleting the file. Both edit paths end in RestartActivity, which replaces the
 * current LoadTrack screen with a new one so the list is built again. Row views are recycled
 * through a LoadTrackContainer kept in each view's tag. m_Data and m_Tracks must hold the same
 * items in the same order, since row text comes from one and the play path from the other.
 */
package jalrebex.piano.Utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Vector;

import jalrebex.piano.R;
import jalrebex.piano.activity.HomeActivity;

class LoadTrackArray extends ArrayAdapter<LoadTrackItem>
{
    final private int m_nLayoutID;
    
    private LoadTrackItem[] m_Data = null;
    final private Context m_Context;
    private Vector<LoadTrackItem> m_Tracks;


    /**
     * data and tracks hold the same items as an array and a vector. context must be an Activity,
     * because getView and RestartActivity cast it.
     */
    public LoadTrackArray(Context context, LoadTrackItem[] data, Vector<LoadTrackItem> tracks)
    {
        super(context, R.layout.loadtrack_item, data);

       
        m_Context = context;
        m_nLayoutID = R.layout.loadtrack_item;
        m_Data = data;
        m_Tracks = tracks;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        
        LoadTrackContainer holder;
        
        if(view == null)
        {
            // A row is inflated only when no recycled view is offered; its child views are looked
            // up once and cached in the holder stored as the view's tag.
            LayoutInflater inflater = ((Activity)m_Context).getLayoutInflater();
            
            view = inflater.inflate(m_nLayoutID, parent, false);
            
            holder = new LoadTrackContainer();

            if (view != null)
            {
                holder.primary = view.findViewById(R.id.loadtrack_item_primary);
                view.setTag(holder);
            }
            holder.secondary = view != null ? view.findViewById(R.id.loadtrack_item_secondary) : null;
            holder.removeBar = view != null ? view.findViewById(R.id.loadtrack_item_removebar) : null;
            holder.play = view != null ? view.findViewById(R.id.play) : null;
            holder.changeBar = view != null ? view.findViewById(R.id.loadtrack_item_changebar) : null;
        }
        else
        {
            // A recycled row carries the holder set when it was inflated, so no lookups are
            // repeated.
            holder = (LoadTrackContainer)view.getTag();
        }
        
        final LoadTrackItem item = m_Data[position];

        holder.primary.setText(item.name);
        
        // Clearing the text when duration is null matters for recycled rows, which would otherwise
        // keep the previous track's duration.
        if (item.duration != null)
        {
            holder.secondary.setText(m_Context.getResources().getString(R.string.duration) + " " + item.duration);
        }
        else
        {
            holder.secondary.setText("");
        }
        
        // Listeners are replaced on every bind because a recycled row may now show a different
        // track; each listener captures this row's item.
        holder.changeBar.setOnClickListener(new OnChangeTrackName(item));


        holder.play.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LoadTrack.bFileLoading=true;
                // The file comes from m_Tracks at this position, which matches m_Data[position]
                // because LoadTrack copies the vector into the array in order.
                LoadTrack.fTrack=new File(m_Tracks.elementAt(position).path);

                Intent intent = new Intent(getContext(), HomeActivity.class);
                m_Context.startActivity(intent);


            }
        });

        holder.removeBar.setOnClickListener(new OnRemoveTrack(item));
        
        return view;
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    
    private class OnChangeTrackName implements View.OnClickListener
    {
        private final LoadTrackItem track;
        
        public OnChangeTrackName(LoadTrackItem track)
        {
            this.track = track;
        }
        
        /**
         * The button shows its pressed image, and a Handler on the calling thread's looper
         * switches it back after 80 ms; the rename dialog opens at once.
         */
        @Override
        public void onClick(final View view)
        {
            ((ImageView)view).setImageResource(R.drawable.loadtracks_changeon);
            
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ((ImageView)view).setImageResource(R.drawable.loadtracks_changeoff);
                }
            }, 80);
            
            ChangeName(track);
        }
    }
    
    private class OnRemoveTrack implements View.OnClickListener
    {
        private final LoadTrackItem track;
        
        public OnRemoveTrack(LoadTrackItem track)
        {
            this.track = track;
        }
        
        @Override
        public void onClick(final View view)
        {
            ((ImageView)view).setImageResource(R.drawable.loadtracks_removeon);
            
            // Same 80 ms pressed flash as the rename button, shown before the delete confirmation.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ((ImageView)view).setImageResource(R.drawable.loadtracks_removeoff);
                }
            }, 80);
            
            RemoveTrack(track);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    
    private void ChangeName(final LoadTrackItem loadTrackItem)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        
        builder.setTitle(m_Context.getString(R.string.msg_edittitle));
        builder.setMessage(m_Context.getString(R.string.msg_edit));
        
        final EditText editText = new EditText(m_Context);
        
        editText.setText(loadTrackItem.name);
        
        builder.setView(editText);
        
        builder.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The item is changed in place, and may be empty, before it is passed to
                // TracksTools.ChangeTrackName; the restart then rebuilds the list.
                loadTrackItem.name = editText.getText().toString();
                
                new TracksTools(m_Context).ChangeTrackName(loadTrackItem);
                
                RestartActivity();
            }
        });
        // A null listener makes Cancel just dismiss the dialog, leaving the item unchanged.
        builder.setNegativeButton(m_Context.getString(R.string.cancel), null);
        
        builder.create().show();
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    
    private void RemoveTrack(final LoadTrackItem loadTrackItem)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        
        builder.setTitle(m_Context.getString(R.string.msg_deletetitle));
        builder.setMessage(m_Context.getString(R.string.msg_delete));
        
        builder.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the file at the item's path is deleted here; the restart makes LoadTrack
                // load the list from TracksTools again.
                new File(loadTrackItem.path).delete();
                
                RestartActivity();
            }
        });
        builder.setNegativeButton(m_Context.getString(R.string.cancel), null);
        
        builder.create().show();
    }
    
    //////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant")
    private void RestartActivity()
    {
        // NO_ANIMATION on the intent and overridePendingTransition(0, 0) together hide the switch,
        // and finishing the old instance keeps the back stack from growing with each edit.
        Intent intent = new Intent(m_Context, LoadTrack.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_Context.startActivity(intent);
        ((Activity)m_Context).overridePendingTransition(0, 0);
        ((Activity)m_Context).finish();
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    
    private static class LoadTrackContainer
    {
        /**
         * Child views of one row, looked up once at inflation and reused on every later bind of
         * that view.
         */
        public TextView primary;
        public TextView secondary;
        public ImageView removeBar;
        public ImageView changeBar;
        ImageView play;
    }
}
