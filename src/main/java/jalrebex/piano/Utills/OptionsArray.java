/*
 * Shows each OptionsItem as a row with its primary and secondary text, recycling row views through
 * an OptionsHolder kept in the view's tag.
 */
package jalrebex.piano.Utills;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jalrebex.piano.R;

class OptionsArray extends ArrayAdapter<OptionsItem>
{
    final private int m_nLayoutID;
    
    private OptionsItem[] m_Elements = null;
    final private Context m_Context;
    
    /**
     * context must be an Activity because getView casts it to get the layout inflater.
     */
    public OptionsArray(Context context, OptionsItem[] elements)
    { 
        super(context, R.layout.options_item, elements); 
         
        m_nLayoutID = R.layout.options_item;
        m_Context = context;
        m_Elements = elements;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OptionsHolder holder;
        
        View view = convertView;
        
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // cached holder.
        if (view == null) 
        {
            LayoutInflater inflater = ((Activity)m_Context).getLayoutInflater();
            
            view = inflater.inflate(m_nLayoutID, parent, false);
            
            holder = new OptionsHolder();
            
            holder.primary = view.findViewById(R.id.options_item_primary);
            holder.secondary = view.findViewById(R.id.options_item_secondary);
            
            view.setTag(holder);
        }
        else
        {
            holder = (OptionsHolder)view.getTag();
        }
        
        OptionsItem item = m_Elements[position];
        
        // Both texts are set on every bind, so a recycled row never shows another option's values.
        holder.primary.setText(item.primary);
        holder.secondary.setText(item.secondary);
        
        return view;
    }
    
    static class OptionsHolder
    {
        TextView primary;
        TextView secondary;
    }
}
