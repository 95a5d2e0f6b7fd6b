/*
 * Ids of views that RotationHandler.rotateChildren skips, neither rotating nor descending into
 * them.
 */
package soft.kinoko.SilentCamera.camera;

import java.util.ArrayList;

import soft.kinoko.SilentCamera.R;

class ExcludedIdList extends ArrayList<Integer> {
	ExcludedIdList() {
		add(R.id.shooting);
		add(R.id.menuArrow); // タッチ時に回転アニメーションがあるので除外
	}
}
