/*
 * Shows one toggle swatch per colour in the pen colour model, in a horizontal box layout, with all
 * swatches in a single button group. A group change writes the selected colour to the model and
 * then notifies listeners. Every swatch shares one config whose size derives from the parent size
 * given to updateView, so one call resizes them all. applyModelToView selects the swatch that
 * matches the model's colour.
 */
package com.galvivel.app.draw.view.b;

import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.lib.awt.BoxLayout;
import com.galvivel.lib.awt.MButtonGroup;
import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MTouchDelegatePanel;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.event.MChangeListener;

import java.util.ArrayList;
import java.util.List;

public class XColorPanel extends MTouchDelegatePanel {

	private PenColorModel penColorModel;
	private List<XColorPanelListener> listenerList = new ArrayList<XColorPanelListener>();
	private static MDimension defaultButtonSize = new MDimension(
			16, 16);

	/**
	 * Before updateView has run, parentSize is null and every swatch is 16 by 16. After it, a
	 * swatch is a square of the parent height minus top and bottom padding: for h = 50 the padding
	 * is 10 each side, giving 30 by 30.
	 */
	private IToggleToolButtonConfig config = new ToggleToolButtonConfig() {

		@Override
		public MDimension getButtonSize() {
			MDimension ret;
			if (parentSize != null) {
				MPadding padding = calcPadding(parentSize);
				float h = parentSize.height - (padding.top + padding.bottom);
				ret = new MDimension(h, h);
			} else {
				ret = defaultButtonSize;
			}
			return ret;
		}
	};

	private XColorButton createButton(MView view, int index) {
		int c = penColorModel.getColorSet().get(index);
		return createColorButton(view, c);
	}

	private XColorButton createColorButton(MView view, int color) {
		XColorButton button = new XColorButton(view, config);
		button.setForeground(color);
		return button;
	}

	/**
	 * Shows or hides each swatch and then redraws the panel.
	 */
	public final void setVisible(boolean visibility) {
		for (XColorButton b : buttonList) {
			if (visibility) {
				b.show();
			} else {
				b.hide();
			}
		}
		redraw();
	}

	private List<XColorButton> buttonList;
	private BoxLayout boxLayout;

	public XColorPanel(MView view, PenColorModel penColorModel) {
		super(view);

		this.penColorModel = penColorModel;

		setOpaque(false);
		show();

		buttonList = new ArrayList<XColorButton>();

		boxLayout = new BoxLayout(BoxLayout.Type.X_AXIS, 5, 0);
		setLayout(boxLayout);

		MButtonGroup group = new MButtonGroup();
		// penColorModel is null-checked here, yet the loop below dereferences it, so the
		// constructor needs a non-null model.
		group.addListener(new MChangeListener() {

			@Override
			public void stateChanged(MComponent source) {
				if (XColorPanel.this.penColorModel != null) {
					XColorPanel.this.penColorModel.setSelectedColor(getSelectedColor());
				}
				for (XColorPanelListener l : listenerList) {
					l.colorChanged(XColorPanel.this);
				}

			}

		});

		for (int i = 0; i < penColorModel.getColorSetCount(); i++) {
			XColorButton b = createButton(view, i);
			buttonList.add(b);
			add(b);
			group.add(b);
		}
		// Packs before the first model sync, so the panel has its size from the default swatch
		// size.
		pack();

		applyModelToView();
	}

	private MDimension parentSize;

	/**
	 * The padding is 20% of the parent height on every side.
	 */
	private static MPadding calcPadding(MDimension parentSize) {
		return new MPadding(parentSize.height * 0.2f);
	}

	public final void updateView(float w, float h) {
		updateView(new MDimension(w, h));
	}

	public final void updateView(MDimension parentSize) {
		// Stored before the layout check, so the shared config sees the new size even while
		// boxLayout is still null.
		this.parentSize = parentSize;
		if (boxLayout != null) {
			boxLayout.setPadding(calcPadding(parentSize));
			pack();
			redraw();
		}
	}

	public final void applyModelToView() {
		if (penColorModel != null) {
			setSelectedColor(penColorModel.getSelectedColor());
		}
	}

	public final void addListener(XColorPanelListener l) {
		listenerList.add(l);
	}

	/**
	 * Selects every swatch whose colour matches exactly; with no match nothing is selected here,
	 * and a repeated colour is selected once per copy.
	 */
	private void setSelectedColor(int color) {
		for (MComponent c : getComponentList()) {
			// The cast assumes the panel holds only colour swatches, as the constructor adds
			// nothing else.
			XColorButton cb = (XColorButton) c;
			if (cb.getMyColor() == color) {
				cb.setSelected(true);
			}
		}
		redraw();
	}

	/**
	 * Returns the first selected swatch's colour, or opaque black when none is selected.
	 */
	private int getSelectedColor() {
		for (MComponent c : getComponentList()) {
			if (((XColorButton) c).isSelected()) {
				return ((XColorButton) c).getForeground();
			}
		}
		return 0xff000000;
	}

}
