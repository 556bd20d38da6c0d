/*
 * Builds a paged emoji keyboard: 117 drawables named emoji_1 to emoji_117 are found by name, split
 * into pages of 20 with a delete key after each page's emojis, and shown as GridViews in a
 * ViewPager with one indicator dot per page. Choosing an emoji inserts its text token "[emoji_N]"
 * at the EditText cursor, drawn as an ImageSpan picture. The delete key removes a whole trailing
 * token or a single character. The constructor order matters: initEmoji fills emojiList,
 * computeGridView derives totalPage from its size, and initPoint uses totalPage.
 */
package com.chat.robot.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.robot.R;
import com.beldetec.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterEmijoVp extends PagerAdapter {

	private List<GridView> mGridViewList = new ArrayList<>();// 存储gridview
	private List<View> pointViewList = new ArrayList<>();
	/**
	 * Maps each drawable id back to its name so a tapped id can be turned into its "[emoji_N]"
	 * token.
	 */
	private SparseArray<String> mSparseArray = new SparseArray<>();// 存储图片id和图片名称的映射
	private ArrayList mListEmijo;
	private EditText mMessageEditText;
	private Activity mActivity;
	private ViewPager mEmojiViewPager;
	private LinearLayout mPointContain;
	private List<Integer> emojiList;

	private int totalPage;// 表情总页数

	public AdapterEmijoVp(Activity activity, EditText mMessageEditText,
			ViewPager emojiViewPager, LinearLayout pointContain) {
		this.mMessageEditText = mMessageEditText;
		this.mActivity = activity;
		this.mEmojiViewPager = emojiViewPager;
		this.mPointContain = pointContain;
		emojiList = new ArrayList<>();
		initEmoji();
		computeGridView();
		initPoint();
		// On a page change, only the dot whose index equals the new page gets the selected
		// drawable.
		mEmojiViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						for (int i = 0; i < pointViewList.size(); i++) {
							if (position == i) {
								pointViewList.get(i).setBackgroundResource(
										R.drawable.point_select);
							} else {
								pointViewList.get(i).setBackgroundResource(
										R.drawable.point);
							}

						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int pageState) {
					}
				});
	}

	private void initPoint() {
		for(int i=0;i<totalPage;i++){
			View view=new View(mActivity);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin=dp2px(8);
			params.width=dp2px(10);
			params.height=dp2px(10);
			if(i==0){
				view.setBackgroundResource(R.drawable.point_select);
			}else{
				view.setBackgroundResource(R.drawable.point);
			}
			view.setLayoutParams(params);
			mPointContain.addView(view);
			pointViewList.add(view);
		}
		
	}

	private void computeGridView() {

		// This rounds to the nearest page count: 117 / 20 = 5.85, plus 0.5 gives 6.35, which
		// truncates to 6 pages.
		totalPage = (int) (emojiList.size() /20.0f + 0.5f);
		LogUtils.e("totalPage  " + totalPage);
		for (int i = 0; i < totalPage; i++) {
			GridView gridView = (GridView) View.inflate(mActivity,
					R.layout.item_grid_emj, null);
			EmojiGridViewAdapter emojiGridViewAdapter = new EmojiGridViewAdapter(
					i);
			gridView.setAdapter(emojiGridViewAdapter);
			final int page = i;
			gridView.setOnItemClickListener((parent, view, position, id) -> {
				// j indexes emojiList across pages. Cell 20 of a full page is its delete key. On
				// the last page, page 5, the delete key sits at cell 17, where j = 5*20+17 = 117,
				// one past the last emoji index of 116.
				int j = page * 20 + position;
				if (j == page * 20 + 20 || j == 117) {
					doDelete();
				} else {
					putEmojiToEditText("[" + mSparseArray.get(emojiList.get(j)) + "]", j);
				}
			});
			mGridViewList.add(gridView);

		}

	}

	class EmojiGridViewAdapter extends BaseAdapter {

		int currentPage = 0;

		public EmojiGridViewAdapter(int page) {
			currentPage = page;
		}

		@Override
		public int getCount() {

			if (currentPage == totalPage - 1) {
				// The last page holds its leftover emojis plus the delete key: 117 - 5*20 + 1 = 18
				// cells.
				return emojiList.size() - (totalPage-1) * 20+1;
			} else {
				return 21; // 每页20个表情加1个删除图标
			}

		}

		@Override
		public Object getItem(int position) {
			return emojiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.item_emoji, null);
				viewHolder.mEmj = (ImageView) convertView
						.findViewById(R.id.iv_emj);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final int j = currentPage * 20 + position;
			ImageView mEmj = viewHolder.mEmj;

			// This uses the same delete-key rule as the grid's item listener, so the cell drawn as
			// the delete icon is the one that deletes.
			if (j != currentPage * 20 + 20 && j !=117) {
				mEmj.setImageResource(emojiList.get(j));

			} else {
				mEmj.setImageResource(R.drawable.face_del_ico_dafeult);

			}

			// The listener is set again on every bind so the captured j belongs to the cell's
			// current position, not a recycled one.
			mEmj.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((currentPage * 20 + 20 == j) || (j ==117)) {
						doDelete();
					} else {
						String name = "[" + mSparseArray.get(emojiList.get(j)) + "]";
						putEmojiToEditText(name, j);
					}
				}
			});

			return convertView;
		}

	}

	static class ViewHolder {

		ImageView mEmj;
	}

	/**
	 * 删除操作
	 **/

	private void doDelete() {
		Log.e("399", "删除");
		int selection = mMessageEditText.getSelectionStart();

		// A cursor at position 0, or no cursor at all, deletes nothing.
		if (selection > 0) {
			String text = mMessageEditText.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				String text2 = text.substring(0, selection);
				String last = text2.substring(selection - 1);
				if ("]".equals(last)) {
					// For "hi[emoji_3]" with the cursor at 11, the last character is "]" and "["
					// is at 2. The key "[emoji_3]" matches the prefix, so characters 2 to 11 are
					// removed in one step. Any other text falls through to deleting the single
					// character before the cursor.
					int index = text2.lastIndexOf("[");
					if (index != -1) {
						CharSequence name = text2.subSequence(index, selection);
						String key = name.toString();
						boolean contains = key.contains("[emoji_");
						if (contains) {
							mMessageEditText.getEditableText().delete(index, selection);
							return;
						}
					}
				}
				// 不是表情则删除一个字符
				mMessageEditText.getEditableText().delete(text2.length() - 1, selection);

			}
		}
	}

	/**
	 * 初始化表情资源文件
	 */
	private void initEmoji() {

		// Names carry no zero padding, so they run emoji_1 to emoji_117. List order, and therefore
		// grid order, follows this loop.
		for (int i = 1; i <= 117; i++) {
			String emJiName = "";
			if (i < 10) {
				emJiName = "emoji_" + (i);
			} else {
				emJiName = "emoji_" + i;
			}

			int id = getDrawableId(emJiName);
			mSparseArray.put(id, emJiName);
			emojiList.add(id);

		}

	}

	private int getDrawableId(String emJiName) {
		return mActivity.getResources().getIdentifier(emJiName, "drawable",
				mActivity.getPackageName());
	}

	@Override
	public int getCount() {
		return mGridViewList.size();
	}

	private int dp2px(int dp) {
		// The result truncates: 10dp at a density of 2.75 gives 27px.
		return (int) (dp
				* mActivity.getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Every page view is built up front. This method re-adds the stored GridView and
		// destroyItem detaches it, so a page is reused rather than recreated.
		View gridView = mGridViewList.get(position);
		container.addView(gridView);
		return gridView;
	}

	/**
	 * 在光标处插入表情
	 * 
	 * @param name
	 */
	private void putEmojiToEditText(String name, int position) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(name);
		Drawable drawable = mActivity.getResources().getDrawable(
				emojiList.get(position));
		float density = mActivity.getResources().getDisplayMetrics().density;
		// The picture is sized to a 35dp square, which is 105px at a density of 3.
		int d = (int) (35 * density);
		drawable.setBounds(0, 0, d, d);
		ImageSpan span = new ImageSpan(drawable);
		// The span covers the whole token, so the EditText keeps the "[emoji_N]" text while
		// showing the picture. doDelete relies on that text to remove the emoji as one unit.
		ssb.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable text = mMessageEditText.getText();
		int start = mMessageEditText.getSelectionEnd();
		if (start < text.length()) {
			text.insert(start, ssb);
		} else {
			text.append(ssb);
		}
	}
}
