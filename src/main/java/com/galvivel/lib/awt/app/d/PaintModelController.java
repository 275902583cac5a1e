/*
 * Keeps the drawing's history as a command stack plus a redo stack and rebuilds the PaintModel
 * from them. Listeners are notified after each run. A model must first be set through
 * setPaintModel or getPaintModel, because running commands uses the field directly.
 */
package com.galvivel.lib.awt.app.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

class PaintModelController{

	private PaintModel paintModel;
	private List<PaintModelControllerListener> listenerList;
	private Stack<ICommand> list;
	private Stack<ICommand> redoList;

	PaintModelController() {
		listenerList = new ArrayList<PaintModelControllerListener>();
		list = new Stack<ICommand>();
		redoList = new Stack<ICommand>();
	}
	
	public final Stack<ICommand> getCommandList() {
		return list;
	}

	final String getId(){
		return paintModel.getId();
	}
	
	/**
	 * Any new command empties the redo stack. An add-stroke command runs alone on top of the
	 * current model; other commands, such as translations, need a full replay onto a cleared
	 * model.
	 */
	final void add(final ICommand cmd) {

		//
		// Note : for the performance as much as we can
		//
		if (cmd instanceof LineStrokeAddCommand) {
			list.push(cmd);
			redoList.clear();
			((LineStrokeAddCommand) cmd).getLineStroke().setDirty(true);
			cmdExecOnlyLastOne();
		} else {
			//
			// For translation command or others
			//
			list.push(cmd);
			redoList.clear();
			cmdExecAll();
		}
	}

	/**
	 * With strokes A, B and C added, undo moves C's command to the redo stack and replays A and B.
	 */
	final void undo() {
		if (isUndoable()) {
			redoList.push(list.pop());
			cmdExecAll();
		}
	}

	final void redo() {
		if (isRedoable()) {
			list.push(redoList.pop());
			cmdExecAll();
		}
	}

	/**
	 * Empties only the command stack; the redo stack is kept.
	 */
	final void clear() {
		list.clear();
		cmdExecAll();
	}

	final boolean isUndoable() {
		return list.size() > 0;
	}

	final boolean isRedoable() {
		return redoList.size() > 0;
	}

	final boolean isClearable() {
		return list.size() != 0;
	}

	/**
	 * Stack iterates from bottom to top, so commands run oldest first, and a remove runs after the
	 * add of its stroke.
	 */
	final void cmdExecAll() {
		paintModel.clear();
		for (ICommand cmd : list) {
			cmd.execute(paintModel);
		}
		for (PaintModelControllerListener l : listenerList) {
			l.stateChanged(this);
		}
	}

	final void cmdExecOnlyLastOne() {
		final int len = list.size();
		if (len > 0) {
			final ICommand cmd = list.get(len - 1);
			cmd.execute(paintModel);
			for (PaintModelControllerListener l : listenerList) {
				l.stateChanged(this);
			}
		}
	}

	void addListener(final PaintModelControllerListener l) {
		listenerList.add(l);
	}

	void removeListener(final PaintModelControllerListener l) {
		listenerList.remove(l);
	}

	/**
	 * Wraps each stroke already in the model in an add command without executing it, since the
	 * model holds them already, so undo can take them back out.
	 */
	void setPaintModel(final PaintModel paintModel) {
		this.paintModel = paintModel;
		if(this.paintModel != null){
			for (ILineStroke lineStroke : paintModel.getLineStrokeList()) {
				lineStroke.setSmooth(true);
				final ICommand cmd = new LineStrokeAddCommand(lineStroke);
				list.push(cmd);
			}
		}else{
			list.clear();
		}
	}

	PaintModel getPaintModel(){
		if(paintModel==null){
			paintModel=new PaintModel();
		}
		return paintModel;
	}
	
}
