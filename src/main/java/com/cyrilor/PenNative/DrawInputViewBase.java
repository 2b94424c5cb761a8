/*
 * Collects touch strokes, draws them, and feeds them to the native recognizer. Strokes are shared
 * between the UI thread and timer threads under syncLock. Each finished stroke goes to strokes and
 * the preview, then scheduleRecognition restarts two daemon timers. Once the pen has rested for
 * activeRecognitionDelay, onIdleTimeout copies the strokes as trajectories, runs the recognizer
 * outside the lock, drops the strokes it used, and posts the hooks back to the UI thread. A long
 * press can turn the gesture into repeated backspaces, and a second finger turns it into a scroll
 * that adds no stroke.
 */
package com.cyrilor.PenNative;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/* Handwriting pane: collects the touch strokes, draws them and hands them to the
 * recognizer (NativeFunctionsHolder) once the pen rests for the recognition delay. */
public class DrawInputViewBase extends View {

    /** Point of a stroke */
    public static class point {
        public float x;
        public float y;
        /**
         * Event time from MotionEvent, in milliseconds of the uptime clock. Only a stroke's first
         * and last times reach the recognizer.
         */
        public long time;

        point(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }

    /** Recognition delays */
    public static class DelayConfig {
        /**
         * Milliseconds from each finished stroke to the QuickCoreTask.
         */
        public int shortDelay = 300;
    }

    protected Context appContext;
    protected Handler messageHandler;
    protected PrefixListManager prefixListManager;
    /**
     * Guards strokes and pendingStroke. The UI thread adds to them, the recognition thread copies
     * and trims them, and onDraw reads them.
     */
    protected Object syncLock = new Object();
    /**
     * Guards the drawing and moving flags set by touch events.
     */
    final Object stateLock = new Object();

    /**
     * Finished strokes waiting for recognition, oldest first. onIdleTimeout removes recognized
     * ones from the front.
     */
    protected ArrayList<ArrayList<point>> strokes = new ArrayList<>();
    /**
     * The stroke under the pen, or null when no stroke is being drawn. ACTION_UP moves it into
     * strokes.
     */
    protected ArrayList<point> pendingStroke = null;

    protected short paneContent = 2;
    protected boolean useWordAccumulator = true;
    protected boolean useDictFunction = true;
    protected short useXShift = 2;
    protected int strokesColor = 0xff0000ff;
    protected int penWidth = 11;
    protected int recognitionDelay = 300;
    /**
     * Milliseconds of rest after the last stroke before the idle recognition runs.
     */
    protected int activeRecognitionDelay = 300;
    protected boolean delayAdjusted = false;
    protected DelayConfig delayConfig = new DelayConfig();
    public int maxSuggestions = 1000;
    int recognizeFlag = 0;

    protected boolean inputLocked = false;
    protected boolean strokeStarted, strokeMoving, scrolling, erasing, longPressed;
    protected float moveDistance = 0;
    protected String inputBuffer = "";

    /**
     * Volatile because timer threads and the UI thread read these flags.
     */
    volatile boolean moving, drawing, timerPending, timerEventProcessing;
    Timer idleTimer, quickCoreTimer;
    protected TimerTask recognitionTask, longPressTask;

    private Timer touchTimer;
    private volatile boolean recognizing = false;
    private boolean useDictionary = false;
    private String lastTranslateText = null;
    private int screenWidth, screenHeight;
    private float downX, downY, restX, restY;
    private Paint paint;
    private Path path = new Path();
    private PreviewRecognizeHolder preview;
    private MegaGraphResult megaGraphResult = new MegaGraphResult();
    /**
     * Filled by crRecognize on each run and kept for callers through getPositionsResults.
     */
    private recognizeInPositionsResult[] positionsResults = new recognizeInPositionsResult[256];

    public DrawInputViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers.
        initialize();
    }

    protected void initialize() {
        messageHandler = new UiMessageHandler(this);
        preview = new PreviewRecognizeHolder(this);
        // A daemon timer for long-press and repeated-erase tasks, so it never keeps the process
        // alive.
        touchTimer = new Timer(true);
        paint = new Paint();
        // Round joins and caps smooth corners and make a stroke of one point draw as a dot.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /* ---- hooks ---- */

    public boolean isInputEnabled() {
        return true;
    }

    protected boolean isRecognitionEnabled() {
        return true;
    }

    protected void onInputStart() {
    }

    protected void onInputStop() {
    }

    protected void onRecognitionComplete() {
    }

    protected void onBackspace() {
    }

    protected void onEraseAll() {
    }

    protected boolean onLongPress() {
        return false;
    }

    protected boolean handleTap(MotionEvent event) {
        return false;
    }

    /** A touch starts at (x, y); true when it begins a new input (nothing waits for recognition) */
    protected boolean onSwipe(float x, float y) {
        // Returns true only when no strokes are waiting, so onInputStart fires at the beginning of
        // a new input rather than on each stroke.
        return strokes.isEmpty();
    }

    protected void scanSavedFile(String path) {
    }

    protected String getLanguageResource() {
        return languageResourceFor("");
    }

    protected final String languageResourceFor(String code) {
        // For example, code "xx" gives "penreader_xx.dmp".
        return "penreader_" + code + ".dmp";
    }

    public float getTextWidth() {
        return 0;
    }

    void onPreviewStarted() {
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    void onPreviewFinished() {
        postInvalidate();
    }

    /* ---- state for the recognizer ---- */

    final void calculateWindowBounds() {
        // Caches the view size for the recognizer. Until this runs, or while the size is 0, the
        // getters below use the display size.
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public final int getScreenWidth() {
        return screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
    }

    public final int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : getResources().getDisplayMetrics().heightPixels;
    }

    public final float getBaselineOffset() {
        return getTextWidth();
    }

    public final MegaGraphResult getMegaGraphResult() {
        return megaGraphResult;
    }

    public final recognizeInPositionsResult[] getPositionsResults() {
        return positionsResults;
    }

    public final PrefixListManager getPrefixListManager() {
        return prefixListManager;
    }

    public final void setupRecognizeParameters(RecognizeParameters parameters) {
        parameters.pane_content = paneContent;
        parameters.use_dict = (short) (useDictionary ? 1 : 0);
        parameters.use_dict_function = (short) (useDictFunction ? 1 : 0);
        // The word accumulator is always sent as 0 when paneContent is 3, whatever
        // useWordAccumulator says.
        parameters.use_word_accumulator = (short) (useWordAccumulator && paneContent != 3 ? 1 : 0);
        parameters.use_x_shift = useXShift;
    }

    public final void setUseDictionary(boolean use) {
        useDictionary = use;
    }

    public final void setPrefixText(char[] text, short lukmod, short symbmod) {
        // Counts characters up to the first NUL or the array end: {'a','b',0,'x'} gives length 2.
        short length = 0;
        while (length < text.length && text[length] != 0)
            length++;
        NativeFunctionsHolder.crSetPrefixWord(text, length, lukmod, symbmod);
    }

    public final void setSuffixText(char[] text) {
        NativeFunctionsHolder.crSetSuffixWord(text);
    }

    public final void appendChar(char ch) {
        NativeFunctionsHolder.crAddLastSymbolToWordBegs(ch, (short) 0);
    }

    public final String getLastTranslateText() {
        return lastTranslateText;
    }

    /** The text changed while a recognition was running: its result is out of date */
    public final boolean shouldSkipNextUpdate() {
        // recognizing is set only around the native run in onIdleTimeout and is volatile, so the
        // UI thread can read it while the timer thread works.
        return recognizing;
    }

    public final void onLanguageChanged() {
        // Strokes written for the old language are dropped, and the native pane is cleared, before
        // any recognition with the new one.
        clearStrokes();
        clearResults();
    }

    /** The pending stroke is an erase gesture: a flat line drawn against the writing direction */
    public final boolean shouldErase(boolean rightToLeft) {
        ArrayList<point> stroke = pendingStroke;
        // Only a lone stroke on an empty pane can erase, and fewer than two points give no
        // direction.
        if (stroke == null || stroke.size() < 2 || !strokes.isEmpty())
            return false;
        float dx = stroke.get(stroke.size() - 1).x - stroke.get(0).x;
        float dy = stroke.get(stroke.size() - 1).y - stroke.get(0).y;
        if (rightToLeft)
            dx = -dx;
        // Needs leftward travel over a quarter of the width, using integer division, and a slope
        // under 1:3. With width 800, dx must be below -200; at dx -300, |dy| must stay under 100,
        // so a drop of 120 is no erase. In right-to-left mode dx is mirrored first.
        return dx < -getWidth() / 4 && Math.abs(dy) < -dx / 3;
    }

    /* ---- preview ---- */

    public final View getPreviewView() {
        return preview.previewView;
    }

    public final void setUsePreview(boolean use) {
        preview.setEnabled(use);
    }

    public final void setPreviewUseXShift(boolean shift) {
        preview.useBaselineShift = shift;
    }

    public final void setPreviewLineWidth(int width) {
        preview.strokeWidth = width;
    }

    public final void clearPreview() {
        preview.clearStrokes();
    }

    /* ---- strokes ---- */

    public final void clearStrokes() {
        // Cancels a scheduled recognition so it cannot run on the strokes being cleared.
        if (recognitionTask != null)
            recognitionTask.cancel();
        timerPending = false;
        // Clearing under the lock keeps the timer thread and onDraw from seeing a half-cleared
        // state.
        synchronized (syncLock) {
            strokes.clear();
            pendingStroke = null;
        }
        NativeFunctionsHolder.crClearPane((short) 0);
        postInvalidate();
    }

    public final void clearResults() {
        inputBuffer = "";
        lastTranslateText = null;
    }

    /** Saves the strokes on the pane to the language's dump file */
    public final void fixatePaneDump() {
        File dir = appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used then.
        if (dir == null)
            dir = appContext.getFilesDir();
        String name = new File(dir, getLanguageResource()).getAbsolutePath();
        long[][] trajectories;
        // Copied under the lock. The native dump runs outside it, so touch and drawing are not
        // blocked.
        synchronized (syncLock) {
            trajectories = getTrajectories(strokes);
        }
        // The saved file is reported only when crDumpPane returns a positive value.
        if (NativeFunctionsHolder.crDumpPane(trajectories, name) > 0)
            scanSavedFile(name);
    }

    /** Strokes as the recognizer takes them: x0,y0,x1,y1,...,start time,end time */
    static long[][] getTrajectories(ArrayList<ArrayList<point>> list) {
        // Every stroke must hold at least one point, since indexes 0 and n-1 are read. Points
        // (10.7,5), (12,6), (15,9) timed 100 to 140 give {10,5,12,6,15,9,100,140}: coordinates are
        // truncated and the length is n*2+2 = 8.
        long[][] result = new long[list.size()][];
        for (int s = 0; s < list.size(); s++) {
            ArrayList<point> stroke = list.get(s);
            int n = stroke.size();
            result[s] = new long[n * 2 + 2];
            for (int i = 0; i < n; i++) {
                result[s][i * 2] = (long) stroke.get(i).x;
                result[s][i * 2 + 1] = (long) stroke.get(i).y;
            }
            result[s][n * 2] = stroke.get(0).time;
            result[s][n * 2 + 1] = stroke.get(n - 1).time;
        }
        return result;
    }

    /** Called by IdleTimerTask when the pen rested: recognizes the strokes on the pane */
    protected void onIdleTimeout() {
        long start = SystemClock.elapsedRealtime();
        long[][] trajectories;
        int count;
        synchronized (syncLock) {
            count = strokes.size();
            // An empty pane ends the run before any native call or flag change.
            if (count == 0)
                return;
            trajectories = getTrajectories(strokes);
        }
        // Stays true until the result text is stored, for shouldSkipNextUpdate.
        recognizing = true;
        synchronized (preview.recognitionLock) {
            // Marks the main recognition under the preview's lock before stopping the preview's
            // own run, so the two do not overlap.
            preview.mainRecognitionRunning = true;
        }
        preview.stopRecognition();
        RecognizeParameters parameters = new RecognizeParameters();
        setupRecognizeParameters(parameters);
        // Pane 0 is filled, recognized and cleared in this one run, so each run sees only the
        // strokes copied above.
        NativeFunctionsHolder.crAddStroke(trajectories, count, getScreenWidth(), getScreenHeight(), paneContent, (short) 0);
        char[] text = new char[256];
        int length = NativeFunctionsHolder.crRecognize(text, megaGraphResult, recognizeFlag, prefixListManager,
                positionsResults, parameters, (short) 0);
        NativeFunctionsHolder.crClearPane((short) 0);
        // When all strokes are to be removed, done is count. Otherwise it is kill_first_n_stokes_
        // capped at count: with count 3, a value of 5 gives 3 and a value of 1 gives 1.
        int done = megaGraphResult.kill_all_strokes_ != 0 ? count : Math.min(count, megaGraphResult.kill_first_n_stokes_);
        synchronized (syncLock) {
            // Strokes added by the UI thread during recognition sit after the first count entries,
            // so removing from the front drops only strokes the recognizer saw.
            for (int i = 0; i < done && !strokes.isEmpty(); i++)
                strokes.remove(0);
        }
        // length is the number of chars written into the 256-char buffer. Zero or less gives empty
        // text.
        inputBuffer = length > 0 ? new String(text, 0, length) : "";
        lastTranslateText = inputBuffer;
        preview.drawPreviewAndWait(done);
        preview.mainRecognitionRunning = false;
        // In debug builds the recognition time in milliseconds goes to messageHandler as arg1.
        if (HardcodedConstants.DEBUG) {
            Message msg = new Message();
            msg.what = 1114;
            msg.arg1 = (int) (SystemClock.elapsedRealtime() - start);
            messageHandler.sendMessage(msg);
        }
        // Copied into a final local because the posted runnable runs later, when megaGraphResult
        // may already hold another run's result.
        final boolean killAll = megaGraphResult.kill_all_strokes_ != 0;
        recognizing = false;
        // The hooks and invalidate must run on the UI thread, but this method runs on the timer
        // thread.
        post(new Runnable() {
            public void run() {
                onRecognitionComplete();
                if (killAll)
                    onEraseAll();
                if (strokes.isEmpty())
                    onInputStop();
                invalidate();
            }
        });
    }

    private void scheduleRecognition() {
        // With recognition disabled, strokes stay on the pane and no timer is started.
        if (!isRecognitionEnabled())
            return;
        // A cancelled Timer takes no new tasks, so fresh daemon timers are created. Cancelling the
        // old ones means recognition waits activeRecognitionDelay after the latest stroke only.
        if (quickCoreTimer != null)
            quickCoreTimer.cancel();
        quickCoreTimer = new Timer(true);
        quickCoreTimer.schedule(new QuickCoreTask(this), delayConfig.shortDelay);
        if (idleTimer != null)
            idleTimer.cancel();
        idleTimer = new Timer(true);
        recognitionTask = new IdleTimerTask(this);
        timerPending = true;
        idleTimer.schedule(recognitionTask, activeRecognitionDelay);
    }

    /* ---- touch ---- */

    private final Runnable longPressRunnable = new Runnable() {
        public void run() {
            // Nothing happens if the pen has already lifted or this press has already fired.
            if (pendingStroke == null || longPressed)
                return;
            longPressed = true;
            // When the subclass takes the long press, backspaces repeat first after 400 ms and
            // then every 100 ms, posted to the UI thread. The repeating task replaces
            // longPressTask, so ACTION_UP's cancel stops it.
            if (onLongPress()) {
                // keep erasing while the pen is held
                erasing = true;
                longPressTask = new TimerTask() {
                    public void run() {
                        post(eraseRunnable);
                    }
                };
                touchTimer.schedule(longPressTask, 400, 100);
            }
        }
    };

    private final Runnable eraseRunnable = new Runnable() {
        public void run() {
            // erasing is cleared on the next down or up, so a backspace posted just before the
            // lift is skipped.
            if (erasing)
                onBackspace();
        }
    };

    private void scheduleLongPress(float x, float y) {
        // The rest point is where the pen must stay within touch slop for the whole long-press
        // timeout.
        restX = x;
        restY = y;
        longPressed = false;
        if (longPressTask != null)
            longPressTask.cancel();
        longPressTask = new TimerTask() {
            public void run() {
                post(longPressRunnable);
            }
        };
        touchTimer.schedule(longPressTask, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked or disabled lets the touch reach other views.
        if (inputLocked || !isInputEnabled())
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onSwipe(x, y))
                    onInputStart();
                // A new stroke cancels the pending recognition, so strokes written in quick
                // succession are recognized together.
                if (recognitionTask != null)
                    recognitionTask.cancel();
                synchronized (stateLock) {
                    drawing = true;
                }
                strokeStarted = true;
                strokeMoving = false;
                scrolling = false;
                erasing = false;
                moveDistance = 0;
                downX = x;
                downY = y;
                synchronized (syncLock) {
                    pendingStroke = new ArrayList<>();
                    pendingStroke.add(new point(x, y, event.getEventTime()));
                }
                scheduleLongPress(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as a scroll: ACTION_MOVE adds no points and
                // ACTION_UP discards the stroke.
                scrolling = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pendingStroke == null || scrolling)
                    return true;
                synchronized (stateLock) {
                    moving = true;
                }
                strokeMoving = true;
                moveDistance = Math.max(moveDistance, (float) Math.hypot(x - downX, y - downY));
                synchronized (syncLock) {
                    // Batched historical samples are added before the current one, so fast strokes
                    // keep every point in time order.
                    for (int i = 0; i < event.getHistorySize(); i++)
                        pendingStroke.add(new point(event.getHistoricalX(i), event.getHistoricalY(i),
                                event.getHistoricalEventTime(i)));
                    pendingStroke.add(new point(x, y, event.getEventTime()));
                }
                // The long press restarts only when the pen leaves the touch slop around the rest
                // point, so small jitter does not postpone it forever.
                if (Math.hypot(x - restX, y - restY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    scheduleLongPress(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                synchronized (stateLock) {
                    drawing = false;
                    moving = false;
                }
                if (longPressTask != null)
                    longPressTask.cancel();
                // Erase, scroll and cancelled gestures leave no stroke. Input ends if nothing else
                // waits.
                if (pendingStroke == null || erasing || scrolling || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    erasing = false;
                    scrolling = false;
                    synchronized (syncLock) {
                        pendingStroke = null;
                    }
                    if (strokes.isEmpty())
                        onInputStop();
                    invalidate();
                    return true;
                }
                // The subclass may take the lifted gesture as a tap before it becomes a stroke.
                if (handleTap(event)) {
                    onInputStop();
                    return true;
                }
                ArrayList<point> stroke;
                synchronized (syncLock) {
                    stroke = pendingStroke;
                    // The lift point is appended, so every stored stroke has at least the down and
                    // up points.
                    stroke.add(new point(x, y, event.getEventTime()));
                    strokes.add(stroke);
                    pendingStroke = null;
                }
                strokeStarted = false;
                strokeMoving = false;
                preview.addStroke(stroke);
                // Each new stroke restarts both recognition timers.
                scheduleRecognition();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Message msg = new Message();
        msg.what = 1111;
        // messageHandler is told about every size change.
        messageHandler.sendMessage(msg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(strokesColor);
        paint.setStrokeWidth(penWidth);
        // Drawn under syncLock because the recognition thread removes strokes from the list.
        synchronized (syncLock) {
            for (int i = 0; i < strokes.size(); i++)
                drawStroke(canvas, strokes.get(i));
            if (pendingStroke != null)
                drawStroke(canvas, pendingStroke);
        }
    }

    private void drawStroke(Canvas canvas, ArrayList<point> stroke) {
        path.reset();
        for (int i = 0; i < stroke.size(); i++) {
            // The first point gets both moveTo and lineTo, so a stroke of one point still draws as
            // a round dot.
            if (i == 0)
                path.moveTo(stroke.get(i).x, stroke.get(i).y);
            path.lineTo(stroke.get(i).x, stroke.get(i).y);
        }
        canvas.drawPath(path, paint);
    }
}
