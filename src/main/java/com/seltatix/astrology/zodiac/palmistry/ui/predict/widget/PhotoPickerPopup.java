/*
 * Bottom popup that shows a horizontal strip of photos and reports the picked photo, or a cancel,
 * to a listener. A tap on an item goes from PhotoAdapter's click handler to an inner listener,
 * which marks photoSelected, dismisses the window and posts delivery 550 ms later. Every dismissal
 * also posts a check after 550 ms that calls onCancel only when no photo was picked, then clears
 * the flag. dismiss drops the outer listener first.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.predict.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.seltatix.astrology.zodiac.palmistry.base.image.GlideProvider;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class PhotoPickerPopup
{

	private PopupWindow popup;

	private PhotoSelectListener listener;

	private List<String> photos;

	/**
	 * Set on a pick before the window closes and read by the delayed dismissal check, which resets
	 * it after every dismissal.
	 */
	private boolean photoSelected;

	/**
	 * One Handler serves both delayed posts, on the looper of the thread that created the popup.
	 */
	private Handler handler = new Handler();

	public PhotoPickerPopup(Context activity, List<String> photos)
	{
		this.photos = photos;
		popup = new PopupWindow(activity);
		popup.setAnimationStyle(R.style.bottom_popup_window);

		View view = LayoutInflater.from(activity)
                                  .inflate(R.layout.predict_photo_win, null);

		initRecycler(view);

		popup.setContentView(view);
		// Fully transparent background; with setOutsideTouchable, a touch outside dismisses the
		// window through the same delayed cancel path.
		popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(activity.getResources()
                                .getDimensionPixelSize(R.dimen.predict_photo_win_height));
		popup.setOutsideTouchable(true);

		popup.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				handler.postDelayed(() -> onCancel(), 550);
			}

			private void onCancel()
			{
				// Example: an outside tap leaves photoSelected false, so onCancel fires 550 ms
				// later; a tap on a photo sets it true first, so only the photo is delivered.
				if (listener != null && !photoSelected)
				{
					listener.onCancel();
				}
				// Each showing starts with no pick, so a later dismissal without one cancels.
				photoSelected = false;
			}
		});
	}

	private void initRecycler(View view)
	{
		Context context = view.getContext();
		RecyclerView recyclerView = view.findViewById(R.id.predict_photo_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

		PhotoAdapter adapter = new PhotoAdapter(context);
		adapter.setItems(photos);

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
		{
			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
			{
				super.onDraw(c, parent, state);
			}

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
			{
				// Each item gets the dp2px value for 8 on both sides, so neighbours end up twice
				// that far apart.
				outRect.left = StatusBarUtils.dp2px(view.getContext(), 8);
				outRect.right = StatusBarUtils.dp2px(view.getContext(), 8);
			}
		});
		adapter.setListener(new PhotoSelectListener()
		{
			@Override
			public void onPhotoSelected(String photo)
			{

				// The flag is set before popup.dismiss(), which runs the dismiss listener and
				// posts its cancel check; that check and deliverPhoto are posted with the same 550
				// ms delay.
				photoSelected = true;
				popup.dismiss();

				handler.postDelayed(() -> deliverPhoto(photo), 550);
			}

			private void deliverPhoto(String photo)
			{
				// The outer listener is looked up at delivery time, so a dismiss() within the
				// delay suppresses the callback.
				if (PhotoPickerPopup.this.listener != null)
				{
					PhotoPickerPopup.this.listener.onPhotoSelected(photo);
				}
			}

			@Override
			public void onCancel()
			{

			}
		});

		recyclerView.setAdapter(adapter);
	}

	static class PhotoViewHolder extends RecyclerView.ViewHolder
	{

		ImageView image;

		public PhotoViewHolder(View view)
		{
			super(view);
			image = view.findViewById(R.id.predict_photo_item_img);
		}
	}

	static class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder>
			implements View.OnClickListener
	{
		Context context;

		LayoutInflater inflater;

		List<String> items;

		PhotoSelectListener listener;

		private RoundedCorners roundTransform;

		public void setItems(List<String> photos)
		{
			items = photos;
		}

		public void setListener(PhotoSelectListener listener)
		{
			this.listener = listener;
		}

		public PhotoAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);

			int dimension = StatusBarUtils.dp2px(context, 4);
			roundTransform = new RoundedCorners(dimension);
		}

		public PhotoViewHolder createItemView(ViewGroup parent, int viewType)
		{
			View view = inflater.inflate(R.layout.predict_photo_win_item, parent, false);
			view.setOnClickListener(this);

			return new PhotoViewHolder(view);
		}

		public void bindItem(PhotoViewHolder holder, int position)
		{
			// The bound position is kept as a tag, so the single adapter-wide click listener can
			// map a tapped view back to its item.
			holder.itemView.setTag(R.id.predict_photo_position, position);
			String url = items.get(position);

			GlideProvider.with(context)
					.load(url)
					.apply(new RequestOptions().transforms(new Transformation[]{
							new CenterCrop(),
							new RoundedCorners(StatusBarUtils.dp2px(context, 4))
					}))
					.into(holder.image);

		}

		@Override
		public int getItemCount()
		{
			// A null list counts as empty.
			return items == null ? 0 : items.size();
		}

		@Override
		public void onClick(View v)
		{
			int position = (int) v.getTag(R.id.predict_photo_position);

			if (listener != null) listener.onPhotoSelected(items.get(position));
		}

		@Override
		public PhotoViewHolder onCreateViewHolder(ViewGroup group, int viewType)
		{
			return createItemView(group, viewType);
		}

		@Override
		public void onBindViewHolder(PhotoViewHolder holder, int position)
		{
			bindItem(holder, position);
		}
	}

	public void show(View parent)
	{
		// Showing again while visible does nothing; the window anchors to the bottom centre of
		// parent's window.
		if (popup.isShowing() == false)
			popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public interface PhotoSelectListener
	{
		void onPhotoSelected(String photoPath);

		void onCancel();
	}

	public void dismiss()
	{
		// The listener is cleared before dismissing, so the posted cancel check finds no listener
		// and reports nothing.
		setListener(null);
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}

	public void setListener(PhotoSelectListener listener)
	{
		this.listener = listener;
	}
}
