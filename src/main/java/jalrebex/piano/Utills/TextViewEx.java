package jalrebex.piano.Utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextViewEx extends TextView
{
    public TextViewEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public TextViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TextViewEx(Context context)
    {
        super(context);
    }
    
    /**
     * Visibility is only touched while subtitles are enabled. With them off, it stays as last set.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        int nWidth = getWidth();

        // hide subtitles on keys too narrow to show them
        if (Options.bOptionsSubtitles)
        {

            // Width is in pixels. Views under 18 are hidden, and views of 18 or more are shown.
            if (nWidth < 18)
            {
                setVisibility(View.INVISIBLE);
            }
            else
            {
                setVisibility(View.VISIBLE);
            }
        }

    }

    // an invisible view is not drawn, so onDraw cannot show it again once it is wide enough
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Options.bOptionsSubtitles && w >= 18)
        {
            setVisibility(View.VISIBLE);
        }
    }
}
