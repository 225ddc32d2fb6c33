// Stand-in for the ZLoading library's loading dialog, written for this app.
package modules.loading.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Progress dialog: a title line, a static loading shape and a hint text, configured builder-style. */
public class ZLoadingDialog
{
	private final Context context;
	private Z_TYPE type = Z_TYPE.CIRCLE;
	private int loadingColor = Color.BLACK;
	private String hintText = "";
	private float hintTextSize = -1f;
	private int hintTextColor = -1;
	private boolean hintTextColorSet;
	private String title;
	private int backgroundColor = Color.WHITE;
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;

	private Dialog dialog;
	private TextView hintView;

	public ZLoadingDialog(Context context)
	{
		this.context = context;
	}

	public ZLoadingDialog setLoadingBuilder(Z_TYPE type)
	{
		this.type = type;
		return this;
	}

	public ZLoadingDialog setLoadingColor(int color)
	{
		this.loadingColor = color;
		return this;
	}

	public ZLoadingDialog setHintText(String text)
	{
		this.hintText = text;
		if (hintView != null)
		{
			hintView.setText(text);
			hintView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public ZLoadingDialog setHintTextSize(float sp)
	{
		this.hintTextSize = sp;
		return this;
	}

	public ZLoadingDialog setHintTextColor(int color)
	{
		this.hintTextColor = color;
		this.hintTextColorSet = true;
		return this;
	}

	public ZLoadingDialog setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public ZLoadingDialog setDialogBackgroundColor(int color)
	{
		this.backgroundColor = color;
		return this;
	}

	public ZLoadingDialog setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
		if (dialog != null)
		{
			dialog.setCancelable(cancelable);
		}
		return this;
	}

	public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel)
	{
		this.canceledOnTouchOutside = cancel;
		if (dialog != null)
		{
			dialog.setCanceledOnTouchOutside(cancel);
		}
		return this;
	}

	public String getHintText()
	{
		return hintText;
	}

	public Dialog create()
	{
		int pad = dp(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(backgroundColor);

		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
		if (hintTextColorSet)
		{
			titleView.setTextColor(hintTextColor);
		}
		root.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		int size = dp(56);
		LinearLayout.LayoutParams shapeParams = new LinearLayout.LayoutParams(size, size);
		shapeParams.topMargin = pad / 2;
		shapeParams.bottomMargin = pad / 2;
		root.addView(new ShapeView(context, type, loadingColor, dp(3)), shapeParams);

		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		if (hintTextSize > 0)
		{
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize);
		}
		if (hintTextColorSet)
		{
			hintView.setTextColor(hintTextColor);
		}
		root.addView(hintView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setHintText(hintText);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	public void show()
	{
		if (dialog == null)
		{
			create();
		}
		dialog.show();
	}

	public void dismiss()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	public boolean isShowing()
	{
		return dialog != null && dialog.isShowing();
	}

	private int dp(float value)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics()));
	}

	/** Draws one circle outline (CIRCLE) or two concentric ones (DOUBLE_CIRCLE). */
	private static final class ShapeView extends View
	{
		private final Z_TYPE type;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ShapeView(Context context, Z_TYPE type, int color, float stroke)
		{
			super(context);
			this.type = type;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setColor(color);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			float outer = Math.min(cx, cy) - paint.getStrokeWidth();
			if (outer <= 0)
			{
				return;
			}
			canvas.drawCircle(cx, cy, outer, paint);
			// Only DOUBLE_CIRCLE changes the picture. Every other Z_TYPE gets the same still
			// single circle, while the library animates a distinct shape for each type.
			if (type == Z_TYPE.DOUBLE_CIRCLE)
			{
				canvas.drawCircle(cx, cy, outer * 0.55f, paint);
			}
		}
	}
}
