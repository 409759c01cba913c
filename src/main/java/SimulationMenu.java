/*
 * Builds a simulation submenu under a given parent menu and turns each click into a batch of tasks
 * on the application's shared step queue. Run starts the task runner directly and delete only
 * opens a dialog. The other actions check the circuits, clear the queue and, except reset, refill
 * it: calibrators first, then tasks configured from dialog input, then a closing MatchingTask when
 * such a task was added. The queue goes to runTasks only if it holds at least one task.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class SimulationMenu implements ActionListener {

	/**
	 * Items are added in menu order and each is registered with this listener, so actionPerformed
	 * tells them apart by comparing the event source with these fields.
	 */
	public SimulationMenu(JMenu parent) {

		try {

			parent.add(menu);

			runItem = createItem(menu, strings[4]);
			menu.addSeparator();

			addItem = createItem(menu, strings[9]);
			weightedTrainItem = createItem(menu, strings[7]);
			gradientTrainItem = createItem(menu, strings[6]);
			deleteItem = createItem(menu, strings[1]);
			menu.addSeparator();
			exportItem = createItem(menu, strings[8]);
			importItem = createItem(menu, strings[0]);
			menu.addSeparator();
			settingsItem = createItem(menu, strings[5]);
			resetProjectItem = createItem(menu, strings[2]);

			menu.addSeparator();

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}

	}

	/**
	 * On failure this logs and returns null, so the field assigned from it stays null and never
	 * matches an event source.
	 */
	protected JMenuItem createItem(JMenu parent, String name) {

		try {

			JMenuItem item = new JMenuItem(name);
			parent.add(item);
			item.addActionListener(this);

			return item;

		} catch (Exception ex) {
			ErrorLog.log(ex);
			return null;
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {

			AppContext2 app = AppContext2.getInstance();

			// Run bypasses the circuit check and leaves the queue untouched.
			if (e.getSource() == runItem) {
				TaskRunner.getInstance().run();
				return;
			}

			// Checking for valid circuit
			CircuitChecker.getInstance().check();
			// With no circuits an error dialog appears and the click ends before the queue is
			// cleared, so earlier tasks stay queued.
			int circuits = AppContext2.getProject().getCircuits().count();
			if (circuits < 1) {
				JOptionPane.showMessageDialog(null, strings[12], strings[23],
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Delete returns before the clear, so the queue is left as it was.
			if (e.getSource() == deleteItem) {
				DeleteDialog du = new DeleteDialog();
				return;
			}

			StepQueue tasks = app.getTaskQueue();
			// Clearing here discards whatever the previous action queued, so each click builds its
			// list from scratch.
			tasks.clear();
			boolean scheduled = false;

			// Reset returns right after the clear, emptying the queue without running anything.
			if (e.getSource() == resetProjectItem) {

				AppContext2.getProject().reset();
				return;

			}

			// Add queues a calibrator for every circuit from 1 to circuits, including ones that
			// already have a stored key.
			if (e.getSource() == addItem) {

				for (int i = 1; i <= circuits; i++) {
					Calibrator calibrator = new Calibrator();
					calibrator.params.set(strings[22], i);
					calibrator.params.set(strings[11], strings[17]);
					tasks.addItem(calibrator);
				}

			} else {

				// only circuits without a stored key get a calibrator
				for (int i = 1; i <= circuits; i++) {
					// This branch also runs for settings, export, import and both training items,
					// so their tasks queue behind these calibrators; with 3 circuits and a key
					// stored only for circuit 2, calibrators go in for circuits 1 and 3.
					String key = CircuitKeys.keyOf(i);
					boolean haskey = app.getKeyStore().hasKey(key);
					if (haskey)
						continue;
					Calibrator calibrator = new Calibrator();
					calibrator.params.set(strings[22], i);
					calibrator.params.set(strings[11], strings[17]);
					tasks.addItem(calibrator);
				}

			}

			if (e.getSource() == settingsItem) {

				// The settings dialog is built once and reused on later clicks, keeping its
				// labels.
				if (graphDialog == null) {
					graphDialog = new InputDialog(null, strings[18],
							strings[13], strings[19]);

					graphDialog.setLabel(0, strings[26]);
					graphDialog.setLabel(1, strings[20]);

				}

				graphDialog.showDialog(strings[21]);

				// Cancelling returns before runTasks, but calibrators already queued stay in the
				// queue until the next action clears it.
				if (!graphDialog.confirmed)
					return;

				double period = graphDialog.getValue(0, 12.0, 0.0, 100.0);
				double samples = graphDialog.getValue(1, 600.0, 100.0, 100000.0);

				// One stats task per circuit, all carrying the same period and samples values read
				// from the dialog.
				for (int i = 1; i <= circuits; i++) {
					StatsTask stats = new StatsTask();

					stats.params.set(strings[16], period);
					stats.params.set(strings[15], samples);

					stats.params.set(strings[22], i);
					stats.params.set(strings[11], strings[17]);
					stats.params.set(strings[25], 12);
					stats.params.set(strings[14], false);
					tasks.addItem(stats);
				}

				scheduled = true;

			}

			boolean isImport = e.getSource() == importItem
					|| e.getSource() == importItem;

			if (e.getSource() == exportItem || isImport) {

				// Unlike the settings dialog, this options dialog is recreated on every click.
				optionsDialog = new TaskOptionsDialog(true, false, false);
				optionsDialog.showDialog();

				if (!optionsDialog.confirmed)
					return;

				boolean filterOvershoot = optionsDialog.isFilterOvershoot();
				boolean live = optionsDialog.isLive();
				boolean simulate = optionsDialog.isSimulate();
				double nominal = optionsDialog.getNominal();

				Flags3 flags = new Flags3();

				flags.params.set(strings[11],
						strings[17]);
				flags.params.set(strings[25], 12);
				flags.params.set(strings[14], false);
				// Export and import share this path, and this flag, taken from isImport, is what
				// separates the two.
				flags.params.set(strings[24], isImport);
				flags.params.set(strings[10], filterOvershoot);
				flags.live = live;
				flags.simulate = simulate;
				flags.nominal = nominal;

				tasks.addItem(flags);
				scheduled = true;

			}

			if (e.getSource() == gradientTrainItem) {

				// Both training items use a fresh dialog and take its selection; only the weighted
				// task also reads a weight from it.
				resultDialog = new TaskOptionsDialog(false, true, false);
				resultDialog.showDialog();

				if (!resultDialog.confirmed)
					return;

				GradientTrainTask task = new GradientTrainTask();
				task.params.set(strings[11],
						strings[17]);

				tasks.addItem(task);

				task.interactive = false;
				task.selection = resultDialog.getSelection();
				scheduled = true;

			}

			if (e.getSource() == weightedTrainItem) {

				resultDialog = new TaskOptionsDialog(false, true, false);
				resultDialog.showDialog();

				if (!resultDialog.confirmed)
					return;

				WeightedTrainTask task = new WeightedTrainTask();
				task.params.set(strings[11],
						strings[17]);

				task.weight = (float) resultDialog.getWeight();

				task.interactive = false;
				task.selection = resultDialog.getSelection();

				tasks.addItem(task);
				scheduled = true;

			}

			// MatchingTask goes last and only after a settings, export, import or training task; a
			// plain add never gets one.
			if (scheduled)
				tasks.addItem(new MatchingTask());

			// Add with 4 circuits queues 4 calibrators and no MatchingTask, so runTasks starts;
			// settings with 2 circuits, both keyed, queues 2 stats tasks plus a MatchingTask.
			if (tasks.size() >= 1)
				app.runTasks();

		} catch (Exception ex) {
			// Any exception from the check, a dialog or task setup is logged and ends the click,
			// leaving the queue in whatever partial state it reached.
			ErrorLog.log(ex);
		}

	}

	/**
	 * The strings table supplies menu text, dialog text and task parameter keys, all by fixed
	 * index.
	 */
	protected JMenu menu = new JMenu(strings[3]);

	protected JMenuItem runItem;
	protected JMenuItem exportItem;
	protected JMenuItem importItem;
	protected JMenuItem settingsItem;
	protected JMenuItem resetProjectItem;
	protected JMenuItem extraItem;
	protected JMenuItem addItem;
	protected JMenuItem weightedTrainItem;
	protected JMenuItem gradientTrainItem;
	protected JMenuItem deleteItem;

	protected TaskOptionsDialog optionsDialog;
	protected TaskOptionsDialog resultDialog;
	protected InputDialog graphDialog;

	private static final String[] strings;
	static {
		String[] s = new String[27];
		// Each of the 27 entries is built by XORing its characters with a key chosen by position
		// modulo five, then interned.
		for (int i = 0; i < s.length; i++) {
			char[] chars = "".toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 21;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			s[i] = new String(chars).intern();
		}
		strings = s;
	}
}
