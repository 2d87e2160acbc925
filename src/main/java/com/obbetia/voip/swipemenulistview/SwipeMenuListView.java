/*
 * Wraps the caller's adapter so that each row is a MenuRow: the adapter's view sits on top of a
 * row of buttons. All dragging happens in dispatchTouchEvent. A down event picks the row and
 * closes any other open row. A move past the touch slop settles the gesture as vertical or
 * horizontal, and a horizontal gesture then drags the row's content. Up or cancel animates the row
 * fully open or fully closed. mOpenRow, the one row left open, is shared by the gesture code and
 * by the button click handlers.
 */
package com.obbetia.voip.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under the finger to reveal the menu the SwipeMenuCreator made
 * for them. A row let go more than half open opens fully (open interpolator), otherwise it closes
 * (close interpolator); touching another row closes the open one. A tap on a menu button reports
 * (row position, menu, button index) and closes the row.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * A gesture starts as NONE and stays there until the finger moves past the slop. It then
	 * becomes VERTICAL, which leaves the rest of the gesture to the list, or HORIZONTAL, which
	 * drags the row. Each down event resets it.
	 */
	private static final int NONE = 0, HORIZONTAL = 1, VERTICAL = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private Interpolator mOpenInterpolator;
	private Interpolator mCloseInterpolator;

	private final int mTouchSlop;
	/**
	 * mStartOffset is the content's translation at the down event, so dragging a row that is
	 * already open continues from where it is.
	 */
	private float mDownX, mDownY, mStartOffset;
	private int mState = NONE;
	private int mTouchPosition = INVALID_POSITION;
	/**
	 * mTouchRow is the row under the current gesture, or null. mOpenRow is the row left open, or
	 * null when all rows are closed.
	 */
	private MenuRow mTouchRow, mOpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		mOpenInterpolator = interpolator;
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		mCloseInterpolator = interpolator;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on as null and is not wrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mState = NONE;
			// If the point hits no row, the position is INVALID_POSITION and getChildAt returns
			// null for the out-of-range index. A header or footer view is not a MenuRow. In both
			// cases there is no row to swipe.
			mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
			View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
			mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// Touching a different row, or empty space, closes the open row before anything else
			// happens. Touching the open row itself leaves it open so it can be dragged.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				mOpenRow.animateTo(0, mCloseInterpolator);
				mOpenRow = null;
			}
			// For example, a row opened with a 200 px menu starts at -200, so a 50 px drag to the
			// right moves it to -150.
			mStartOffset = mTouchRow == null ? 0 : mTouchRow.content.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mState == NONE) {
				// The vertical test comes first, so a diagonal move that passes the slop
				// vertically scrolls the list even if its horizontal distance is larger. A row
				// whose menu is 0 px wide never starts a swipe.
				if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
					mState = VERTICAL;
				} else if (mTouchRow != null && mTouchRow.menuWidth() > 0 && Math.abs(dx) > mTouchSlop) {
					mState = HORIZONTAL;
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeStart(mTouchPosition);
					}
					// the list gives up its press / scroll for this gesture
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// The list is sent a cancel, so it does not treat the gesture as a press or a
					// scroll.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (mState == HORIZONTAL) {
				mTouchRow.setOffset(mStartOffset + dx);
				// The move is consumed here, so the list does not scroll while a row is being
				// dragged.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a horizontal gesture is settled here. Any other up or cancel goes on to the
			// list, so taps and scrolls work as usual and an open row stays open.
			if (mState == HORIZONTAL) {
				mState = NONE;
				// The row opens if it was let go more than half open. With a 200 px menu, a
				// translation of -120 gives 120 > 100, so the row opens. A translation of -80
				// closes it.
				if (-mTouchRow.content.getTranslationX() > mTouchRow.menuWidth() / 2f) {
					mTouchRow.animateTo(-mTouchRow.menuWidth(), mOpenInterpolator);
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.animateTo(0, mCloseInterpolator);
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** One list row: the menu buttons at the right, under the adapter's view. */
	private class MenuRow extends FrameLayout {
		final SwipeMenu menu;
		final LinearLayout menuView;
		View content;
		/**
		 * MenuAdapter sets this on every getView, so a recycled row reports its current list
		 * position when a button is clicked.
		 */
		int position;

		MenuRow(SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				// Each button keeps its own index, which is passed to the listener.
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				LinearLayout button = new LinearLayout(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.getBackground());
				if (item.getIcon() != null) {
					ImageView icon = new ImageView(getContext());
					icon.setImageDrawable(item.getIcon());
					button.addView(icon);
				}
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
						}
						// A click also closes the row, and clears mOpenRow if this was the open
						// row.
						animateTo(0, mCloseInterpolator);
						if (mOpenRow == MenuRow.this) {
							mOpenRow = null;
						}
					}
				});
				// Each button is exactly as wide as its item's width in pixels and as tall as the
				// row.
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					Gravity.RIGHT));
		}

		void setContent(View view) {
			// If the adapter returns the row's current content again, nothing is replaced. A new
			// view takes the old one's place at full width, with the height from its own layout
			// params or wrap_content if it has none.
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
						lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			}
			// The translation is reset every time, so a recycled row always shows up closed.
			content.setTranslationX(0);
		}

		int menuWidth() {
			// The width is summed again on every call, so it follows the widths the items have
			// now.
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		void setOffset(float offset) {
			// The offset is clamped to the range from -menuWidth to 0. With a 200 px menu, -250
			// becomes -200 and +30 becomes 0, so the row never slides past its buttons or to the
			// right.
			content.setTranslationX(Math.max(-menuWidth(), Math.min(0, offset)));
		}

		void animateTo(float offset, Interpolator interpolator) {
			// The animation starts from wherever the content is now. When no interpolator is
			// given, ValueAnimator's default is used.
			ValueAnimator anim = ValueAnimator.ofFloat(content.getTranslationX(), offset);
			if (interpolator != null) {
				anim.setInterpolator(interpolator);
			}
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator a) {
					content.setTranslationX((Float) a.getAnimatedValue());
				}
			});
			anim.start();
		}
	}

	/** Puts each view of the caller's adapter into a MenuRow; everything else is passed through. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			// A recycled row keeps its menu, and the caller's adapter gets back the row's inner
			// content as its convertView. Only a new row asks the creator for a menu. Without a
			// creator the menu is empty, so the row cannot be swiped.
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				row.setContent(mAdapter.getView(position, row.content, parent));
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new MenuRow(menu);
				row.setContent(mAdapter.getView(position, null, parent));
			}
			row.position = position;
			return row;
		}

		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		public int getCount() {
			return mAdapter.getCount();
		}

		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		/**
		 * Passing the view types through makes the list reuse a MenuRow only for a row of the same
		 * type, so the content handed back to the caller's adapter matches the type it expects.
		 */
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
