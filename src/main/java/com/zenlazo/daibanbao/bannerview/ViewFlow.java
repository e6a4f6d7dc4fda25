/*
 * An AdapterView that holds exactly one child, the adapter item at mCurrentAdapterIndex. Every
 * change of item goes through showView, which clamps the index, reuses the old view, relayouts and
 * tells the FlowIndicator. Items change by a horizontal swipe, by a self-rescheduling runnable on
 * the main-thread handler, or when the adapter data changes.
 */
package com.zenlazo.daibanbao.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zenlazo.daibanbao.R;

/**
 * 横向轮播控件：一次显示适配器中的一项，左右滑动或按时间间隔自动切换
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 切换到新的一项时回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private View mCurrentView;
	private int mCurrentAdapterIndex;
	private int mSideBuffer = 2;	// 实际图片张数，指示器据此画圆点
	/**
	 * Auto-advance interval in milliseconds.
	 */
	private long timeSpan = 3000;
	/**
	 * Set by startAutoFlowTimer and never cleared, so once set, both a window attach and a
	 * finished swipe restart the timer.
	 */
	private boolean autoFlow = false;
	private FlowIndicator mIndicator;

	private final int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsBeingDragged;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Each run re-posts itself, so one start keeps it advancing until the callbacks are removed.
	 * At the last item showNext does nothing, but the timer keeps running.
	 */
	private final Runnable autoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			showNext();
			handler.postDelayed(this, timeSpan);
		}
	};

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change rebuilds the current item, and showView clamps the index if the list
			// got shorter.
			showView(mCurrentAdapterIndex);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregisters from the old adapter so its changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		showView(position);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/**
	 * 指示器显示的圆点数
	 */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The indicator gets this view before onSwitched, so it can read the dot count when it
		// draws.
		mIndicator.setViewFlow(this);
		if (mCurrentView != null) {
			mIndicator.onSwitched(mCurrentView, mCurrentAdapterIndex);
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps a single chain of callbacks even if this is called again.
		handler.removeCallbacks(autoFlowRunnable);
		handler.postDelayed(autoFlowRunnable, timeSpan);
	}

	private void showNext() {
		if (mAdapter != null && mCurrentAdapterIndex + 1 < mAdapter.getCount()) {
			showView(mCurrentAdapterIndex + 1);
		}
	}

	private void showPrevious() {
		if (mAdapter != null && mCurrentAdapterIndex > 0) {
			showView(mCurrentAdapterIndex - 1);
		}
	}

	// 用适配器的第index项替换当前显示的视图
	private void showView(int index) {
		// The outgoing view goes to the adapter as convertView, so it can be reused.
		View recycled = mCurrentView;
		removeAllViewsInLayout();
		mCurrentView = null;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			requestLayout();
			return;
		}
		// Clamps into range: index 7 with 3 items gives 2, and -1 gives 0.
		mCurrentAdapterIndex = Math.max(0, Math.min(index, mAdapter.getCount() - 1));
		mCurrentView = mAdapter.getView(mCurrentAdapterIndex, recycled, this);
		LayoutParams params = mCurrentView.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// Adds the view without its own layout request; the explicit requestLayout below covers
		// it.
		addViewInLayout(mCurrentView, 0, params, true);
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentView, mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrentView != null) {
			// The single child always gets exactly this view's measured size.
			mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrentView != null) {
			mCurrentView.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over the gesture once horizontal travel exceeds the touch slop, after which
			// the child gets no more events.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float deltaX = ev.getX() - mLastMotionX;
			// A leftward swipe, with a negative delta, moves forward and a rightward one moves
			// back. Movement within the slop changes nothing.
			if (deltaX < -mTouchSlop) {
				showNext();
			} else if (deltaX > mTouchSlop) {
				showPrevious();
			}
			mIsBeingDragged = false;
			// 手动切换后重新计时
			if (autoFlow) {
				startAutoFlowTimer();
			}
			return true;
		default:
			// Consumes every event so that the matching ACTION_UP also arrives here.
			return true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer while detached. autoFlow stays true, so it restarts on the next attach.
		handler.removeCallbacks(autoFlowRunnable);
	}
}
