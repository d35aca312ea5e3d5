/*
 * Draws a horizontal row of filled circles, one bright and the rest faint, and moves the bright
 * one back and forth as a busy indicator. A Handler reposts AnimationRunnable every 300 ms. Each
 * run steps activeDot by direction, bounces it at the ends and calls invalidate so that onDraw
 * repaints the row. startAnimation restarts the sweep and is called on creation and on attach, and
 * detaching removes the pending callback so the loop stops.
 */
package com.lordalio.videotomp3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View{
    
    private int dotCount = 4;
    private float dotRadius;
    private Handler handler = new Handler();
    private int activeDot = 0;
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    private Runnable animationTask = new AnimationRunnable();
    private int dotSpacing = 7;
    private int direction =1;

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }
    public DotsProgressBar(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init(context);
    }
    public DotsProgressBar(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init(context);
    }
    
    private void init(Context context){
         dotRadius = 5;
        
        activePaint.setStyle(Style.FILL);
        activePaint.setColor(0xffffffff);
        
        inactivePaint.setStyle(Style.FILL);
        inactivePaint.setColor(0x33ffffff);
        
        startAnimation();
    }
    
    /**
     * The new count is read by onDraw and the runnable, so it shows on the next tick or redraw.
     */
    public void setDotsCount(int count){
        this.dotCount = count;
    }
    
    public void startAnimation(){
        this.activeDot = -1;
        // Removing before posting keeps a single callback chain; init and onAttachedToWindow both
        // post, and two chains would double the step rate.
        handler.removeCallbacks(animationTask);
        handler.post(animationTask);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        
        // Height is set by the dot size, not the spec. The cast applies to dotRadius before
        // doubling, so radius 5 gives 10 px plus vertical padding. Width takes the spec size
        // whatever its mode.
        viewHeight = (int)dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        
        setMeasuredDimension(viewWidth, viewHeight);
    }
    
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        
        // Centre of the first dot in a row centred horizontally. With 4 dots, radius 5 and spacing
        // 7, the row is 40 + 21 = 61 px, so a 100 px view gives (100 - 61) / 2 + 5 = 24.5.
        float startX = ((float)viewWidth - (dotCount * dotRadius * 2) - ((dotCount -1) * dotSpacing)) / 2 + dotRadius;
        float centerY = viewHeight/2;
        
        for (int i =0 ; i<dotCount; i++){
            if(i==activeDot){
                canvas.drawCircle(startX, centerY, dotRadius, activePaint);
            } else {
                canvas.drawCircle(startX, centerY, dotRadius, inactivePaint);
            }
            
            startX += (dotRadius * 2) + dotSpacing;
        }
    }
    
    class AnimationRunnable implements Runnable{

        @Override
        public void run() {
            // Move the active dot back and forth between the ends
            activeDot += direction; 
            // Trace with 4 dots starting from -1: 0, 1, 2, 3. Then 4 exceeds 3, so it becomes 2
            // moving left, then 1, 0. Then -1 becomes 1 moving right. startAnimation does not
            // reset direction, so a restart while moving left lands on 1 first.
            if(activeDot < 0){
            	activeDot = 1;
            	direction = 1;
            }else if(activeDot > dotCount-1){
            	 // With a single dot there is no neighbour to bounce to, so it stays on 0 moving
            	 // right.
            	 if(dotCount-2 >= 0){
	            	activeDot = dotCount-2;
	            	direction = -1;
	            }else{
	            	activeDot = 0;
	            	direction = 1;
	            } 
            }
            invalidate();
            
            handler.postDelayed(animationTask, 300);
        }
    }
}
