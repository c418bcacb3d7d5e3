/*
 * Binds a grid of image file names from one directory to item views and lets the user tap images
 * to toggle their selection. Selections are kept as full paths (directory plus "/" plus name) in
 * the static mSelectedImage list, which each new adapter clears and which other code can read or
 * replace through the static accessors. A tap adds a path only while fewer than number are
 * selected, darkens the image and swaps the marker icon, and tapping a selected image undoes this.
 * An item named "11111" is never selected; its tap goes to the CallbackTwo given at construction.
 */
package com.drasaza.chezhibaodian.photo;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.drasaza.chezhibaodian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
	public static ArrayList<String> mSelectedImage = null;
	private String mDirPath;
	private int number;
	private Context mContext;
	private Handler mHandler ;
	public static ArrayList<String> getmSelectedImage() {
		return mSelectedImage;
	}

	public static void setmSelectedImage(ArrayList<String> mSelectedImage1) {
		mSelectedImage = mSelectedImage1;
	}


	private String pathFile;

	private File tempFile;
	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
					 String dirPath, int number,CallbackTwo callback) {
		super(context, mDatas, itemLayoutId);
		mDirPath = dirPath;
		this.number = number;
		mContext = context;
		mCallback = callback;
		// Replacing the shared list here discards any selection made through an earlier adapter.
		mSelectedImage = new ArrayList<>();
		pathFile = Environment.getExternalStorageDirectory() + "/harbank/images";
		File fileDir = new File(pathFile);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		tempFile = new File(pathFile, ".png");
	}

	public interface CallbackTwo {
		public void click(View view);
	}
	private  CallbackTwo mCallback;
	@Override
	public void convert(ViewHolder helper, final String item)
	{
		helper.setImageResource(R.id.id_item_image, R.drawable.big);
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		mImageView.setColorFilter(null);
		mImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else
				{
					if(item.equals("11111")){
						mCallback.click(v);

					}else{
						// With number 3 and three paths already selected, the tap is ignored.
						if(mSelectedImage.size()<number){
							mSelectedImage.add(mDirPath + "/" + item);
							mSelect.setImageResource(R.drawable.pictures_selected);
							mImageView.setColorFilter(Color.parseColor("#77000000"));
						}
					}
				}
			}
		});

		// Restores the selected look for an already chosen path, since defaults were applied
		// above.
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

}
