/*
 * Hosts a colour-picker panel and a pen stroke-width slider inside one root panel and keeps them
 * in step with the pen colour and stroke-width models. Both children are created lazily on the
 * root panel's MView, so the root panel is built first. Each resize lays them out left to right
 * and hides both when they do not fit. A colour pick or slider move is passed on to every
 * registered MToolBarListener.
 */
package com.galvivel.app.draw.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.app.draw.model.PenStrokeWidthModel;
import com.galvivel.app.draw.view.b.XColorPanel;
import com.galvivel.app.draw.view.b.XColorPanelListener;
import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MDefaultRootPanel;
import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRootPanel;
import com.galvivel.lib.awt.MSlider;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.event.MChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MToolBar extends LinearLayout {

	/**
	 * Listeners are called in the order added, for both colour and stroke-width changes; a
	 * listener added twice is called twice.
	 */
	private List<MToolBarListener> listenerList = new ArrayList<MToolBarListener>();

	private MRootPanel rootPanel;

	private PenColorModel penColorModel;
	private PenStrokeWidthModel penStrokeWidthModel;

	public MToolBar(Context ctx, PenColorModel penColorModel,
			PenStrokeWidthModel penStrokeWidthModel) {
		super(ctx);

		this.penColorModel = penColorModel;
		this.penStrokeWidthModel = penStrokeWidthModel;

		// Must be created before getColorPanel() and getSlider() run, because both build their
		// components on this panel's MView.
		rootPanel = new MDefaultRootPanel(ctx);
		rootPanel.show();
		rootPanel.setOpaque(false);

		rootPanel.add(getColorPanel());

		rootPanel.add(getSlider());

		addView(getMView());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The colour panel is resized first so that the width read just below reflects the new
		// height.
		getColorPanel().updateView(w, h);

		float x;
		float y;
		{
			// The slider starts GAP to the right of the colour panel: for a panel 200 wide, x =
			// 210.
			x = getColorPanel().getSize().width + GAP;
			y = 0;
			slider.setLocation(new MPoint(x, y));
		}
		{
			// slider
			MDimension size = new MDimension(SLIDER_WIDTH, h);
			slider.setSize(size);

			// The knob is a square 80% of the bar height: for h = 50 it is 40 by 40.
			float knobW = h * 0.8f;
			float knobH = knobW;
			slider.setKnobSize(new MDimension(knobW, knobH));
		}

		// Both controls are shown only when the slider's right edge fits strictly inside the
		// width: for x = 210 this needs w > 370.
		if (x + SLIDER_WIDTH < w) {
			getColorPanel().setVisible(true);
			getSlider().show();
		} else {
			getColorPanel().setVisible(false);
			getSlider().hide();
		}
	}

	private MView getMView() {
		return rootPanel.getMView();
	}

	private XColorPanel colorPanel;

	private XColorPanel getColorPanel() {
		if (colorPanel == null) {
			colorPanel = new XColorPanel(getMView(), penColorModel);
			colorPanel.setLocation(new MPoint(0, 0));
			colorPanel.addListener(new XColorPanelListener() {

				@Override
				public void colorChanged(XColorPanel source) {
					for (MToolBarListener l : listenerList) {
						l.penColorChanged(MToolBar.this);
					}
				}

			});
		}
		return colorPanel;
	}

	private static float GAP = 10;

	private static int SLIDER_WIDTH = 160;

	/**
	 * Starting sizes only; onSizeChanged replaces the slider size and knob size once the real
	 * height is known.
	 */
	private static MDimension DEFAULT_BUTTON_SIZE = new MDimension(16, 16);
	private static MDimension DEFAULT_SLIDER_KNOB_SIZE = new MDimension(
			DEFAULT_BUTTON_SIZE.width, DEFAULT_BUTTON_SIZE.height);
	private static MDimension DRAW_PEN_STROKE_WIDTH_SLIDER_SIZE = new MDimension(
			SLIDER_WIDTH, DEFAULT_BUTTON_SIZE.height);

	private static int SLIDER_FOREGROUND_COLOR = 0xff000000;

	private MSlider slider;

	/**
	 * The field is assigned before applyModelToView() runs, so the nested getSlider() call there
	 * returns this same instance and does not recurse.
	 */
	public final MSlider getSlider() {
		if (slider == null) {
			slider = new MSlider(getMView());
			slider.setSize(DRAW_PEN_STROKE_WIDTH_SLIDER_SIZE);
			slider.setKnobSize(DEFAULT_SLIDER_KNOB_SIZE);
			slider.setForeground(SLIDER_FOREGROUND_COLOR);
			slider.setOpaque(false);

			float x = 0;
			float y = 0;
			slider.setLocation(new MPoint(x, y));

			applyModelToView();

			// The listener is added after the first model sync, so that sync reaches no toolbar
			// listener.
			slider.addListener(new MChangeListener() {

				@Override
				public void stateChanged(MComponent source) {
					// Slider moves are written back to the stroke-width model before listeners are
					// told, so a listener reading the model sees the new value.
					if (penStrokeWidthModel != null) {
						penStrokeWidthModel.setValue(getSlider().getModel()
								.getValue());
					}
					for (MToolBarListener l : listenerList) {
						l.penStrokeWidthValueChanged(MToolBar.this);
					}
				}

			});
		}
		return slider;
	}

	/**
	 * Copies both models into the controls. Unlike the slider listener, this dereferences
	 * penStrokeWidthModel without a null check, so that model must be non-null here.
	 */
	public final void applyModelToView() {
		MSlider slider = getSlider();
		slider.getModel().setMinimum(0);
		// The range runs one past the model maximum: a maxValue of 20 gives a slider range of 0 to
		// 21.
		slider.getModel().setMaximum(
				penStrokeWidthModel.getMaxValue() + 1);
		slider.getModel().setValue(penStrokeWidthModel.getValue());
		slider.redraw();

		getColorPanel().applyModelToView();
	}

	public void addListener(MToolBarListener l) {
		listenerList.add(l);
	}

}
