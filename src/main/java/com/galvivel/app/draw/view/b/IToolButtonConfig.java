package com.galvivel.app.draw.view.b;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;

/**
 * Default values for tool buttons; the delegate reads them until a setter overrides them.
 */
public interface IToolButtonConfig {

	/**
	 * 前景色を返す
	 * @return
	 */
	public int getForegroundColor();

	/**
	 * ボタン内のパディングを返す
	 * @return
	 */
	public MPadding getPadding();
	
	/**
	 * 無効時の色を返す
	 * @return
	 */
	public int getDisabledColor();
	
	/**
	 * ストローク幅を返す
	 * @return
	 */
	public float getStrokeWidth();
	
	/**
	 * ボタンサイズを返す
	 * @return
	 */
	public MDimension getButtonSize();
}
