/*
 * Builds and shows a popup of image buttons placed below a menu bar. The constructor configures
 * the PopupWindow, inflates the sub_menu layout as its content, and starts an OrientationTracker
 * whose RotationHandler gets the menu's scrollview. addItem then inflates one button per
 * SubMenuItem into the items container and wires it to an ItemClickListener. showAt measures the
 * content and places the window. The popupWindow field is package-visible because
 * ItemClickRunnable and OutsideTouchListener dismiss it directly.
 */
package soft.kinoko.SilentCamera.submenu;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.oblelio.orientation.OrientationTracker;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.RotationHandler;

public class SubMenuPopup {

	private static final String TAG = SubMenuPopup.class.getSimpleName();

	private List<SubMenuItem> items = new ArrayList<SubMenuItem>();
	private OrientationTracker orientationTracker;
	PopupWindow popupWindow;

	private View menuView;
	private LayoutInflater layoutInflater;
	private WindowManager windowManager;

	private View arrowUpView;

	private Activity activity;

	public SubMenuPopup(Activity activity) {
		this.activity = activity;
		popupWindow = new PopupWindow(activity);
		// The PopupWindow is given a background drawable, which it relies on in older Android
		// releases to dismiss on an outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));

		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		// With outside touches enabled, ACTION_OUTSIDE events reach OutsideTouchListener, which
		// closes the popup.
		popupWindow.setOutsideTouchable(true);

		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));

		windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
		layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = layoutInflater.inflate(R.layout.sub_menu, null);
		menuView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		orientationTracker = new OrientationTracker(this.activity);
		// The tracker's listener rotates the scrollview inside the menu as the device orientation
		// changes.
		orientationTracker.setListener(new RotationHandler((ViewGroup) menuView.findViewById(R.id.scrollview)));
		arrowUpView = menuView.findViewById(R.id.arrowUp);
		popupWindow.setContentView(menuView);

		orientationTracker.start();
		
		popupWindow.setAnimationStyle(R.style.Animation_SubMenu);
	}

	public void addItem(SubMenuItem item) {
		items.add(item);
		// Each call inflates a fresh button and appends it, so buttons appear in the order added,
		// and adding the same item twice gives two buttons.
		View itemView = layoutInflater.inflate(R.layout.sub_menu_item, null);
		ImageButton imageButton = (ImageButton) itemView.findViewById(R.id.subMenuItem);
		imageButton.setImageDrawable(item.getDrawable());
		imageButton.setOnClickListener(new ItemClickListener(this, item));
		ViewGroup container = (ViewGroup) menuView.findViewById(R.id.items);
		container.addView(itemView);
	}

	public void showAt(View itemViewClicked) {
		// Get measured width and height of menu
		menuView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		int[] location = new int[2];
		// menuContainer is looked up from the clicked view's root, so it must be in the same view
		// hierarchy or the next line throws NullPointerException.
		View menuContainer = itemViewClicked.getRootView().findViewById(R.id.menuContainer);
		menuContainer.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + itemViewClicked.getWidth(), location[1] + menuContainer.getHeight());

		// Centers the popup over the clicked view using its left edge within its parent. For
		// example, left 100, view width 80 and menu width 200 give 100 + (80 - 200) / 2 = 40.
		int xPos = (itemViewClicked.getLeft() + (itemViewClicked.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2);
		// Vertically the popup starts at the screen bottom of menuContainer, using the container's
		// height rather than the clicked view's.
		int yPos = anchorRect.bottom;

		popupWindow.showAtLocation(itemViewClicked, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
