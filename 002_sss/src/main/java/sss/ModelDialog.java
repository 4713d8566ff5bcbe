/*
 * Edits and runs a model-search configuration through a Swing dialog whose widgets sit at fixed
 * pixel positions. The constructor builds the widgets, copies the Model's values into them with
 * initValues, and then probes for the MATLAB Java interface. The result of that probe, kept in
 * useMatlab, decides how Run launches the search and whether closing the dialog ends the JVM.
 * Save, OK and Run each call validateInput to parse the fields back into the Model, then pick a
 * target file and write it through saveModel. Load and the "..." buttons go through
 * openFileDialog, and both chooser helpers move the shared CurrentPath to the folder of the last
 * file chosen. Run turns itself off and Stop on until the search ends: in standalone mode when
 * runSearch returns, under MATLAB when MyObserver is called back.
 */
package sss;

import com.mathworks.jmi.CompletionObserver;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabPath;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Keeps one Model reference for its whole life, and every handler reads or writes that same
 * object, so edits that pass validation reach whoever passed the model in.
 */
public class ModelDialog extends JDialog { 

  // current path
  private String CurrentPath;

  // The Matlab Object
  private Matlab matlab;

  // current model setting file (current model)
  private String mstrModelFile;

  // using matlab engine
  private boolean useMatlab;

  // model object
  private Model m;

  /**
   * m may be null, as main passes it; initValues then leaves every field at its widget default,
   * and validateInput works on a throwaway Model.
   */
  public ModelDialog(JFrame parent, boolean modal, Model m) { 
		// With modal set to true, making the dialog visible blocks the caller until the dialog is
		// hidden.
		super(parent, modal); 

		this.m = m;       // set current model
		// initComponents must run first, because initValues writes into the widgets it creates;
		// calling them the other way round would dereference null fields.
		initComponents(); // initialize components
		initValues();     // fill values from model to components
		// Run starts enabled and Stop disabled; RunButtonActionPerformed and MyObserver swap this
		// pair while a search is in progress.
		StopButton.setEnabled(false);  // reset buttons enable status
		RunButton.setEnabled(true); 

		// Becomes true only if a MATLAB interface object is actually built below.
		useMatlab = false; // try to use matlab engine
		try {
			// Class.forName throws ClassNotFoundException when the MATLAB classes are not on the
			// class path; the inner catch swallows it and leaves matlab null, useMatlab false and
			// CurrentPath null.
			try {
  // try to load the matlab engine
				Class.forName( "com.mathworks.jmi.Matlab");

				matlab = new Matlab(); // matlab engine
				// This line runs only after the constructor call returns, so a failure inside new
				// Matlab() reaches the outer catch with useMatlab still false.
				useMatlab = true;   // successfully use matlab 

				// path listener for matlab engine
				MatlabPath.addActionListener(new ActionListener() {
  // keep track of matlab current path
					public void actionPerformed(ActionEvent ev) {
						// Only the CWD_CHANGE command is taken from MatlabPath's events, and the
						// null test keeps an event that carries no command from throwing.
						String s = ev.getActionCommand();
						if ((s != null) && (s.equals("CWD_CHANGE")))
							CurrentPath = MatlabPath.getCWD();
					}
				});
			} catch (ClassNotFoundException e1) {		
			}
		} catch (Exception e) {
			// Reached for exceptions other than ClassNotFoundException; "." makes the choosers
			// open in the process's working directory.
			matlab = null;        // do not use the matlab engine
			CurrentPath = ".";    // current path is local path
		}


// initialize member variables
	  mstrModelFile = (m != null) ? m.getSettingFile() : ""; 
	}

// validate the input
	private boolean validateInput() {
		// Each field is checked in screen order and written into m as soon as it parses. A failure
		// further down returns false with the earlier fields already changed in the model. A dialog
		// with no model behind it checks its fields into a model of its own.
		Model m = (this.m != null) ? this.m : new Model();
		// A single String is reused for every field. Each block either shows the first problem in
		// a message box and returns false, or stores the parsed value and moves on. The null
		// parent centres the message box on the screen.
		String  text_field;     // used text field

		// n obs
		text_field = tNObservations.getText();
		// Whitespace alone passes this length test and then fails Integer.parseInt, so " " gets
		// the "must be an integer" message rather than "must provide a value".
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Total Number Of Observation: must provide a value");
			return false;				
		}
		try {
			// Integer.parseInt accepts a sign, so "-5" is stored as -5, and this method checks no
			// count against any range.
			m.setNObservations(Integer.parseInt(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Total Number Of Observation: must be an integer");
			return false;							
		}

		// n variables
		text_field = tNVariables.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Number Of Variables: must provide a value");
			return false;				
		}
		try {
			m.setNVariables(Integer.parseInt(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Number Of Variables: must be an integer");
			return false;							
		}

		// data file
		text_field = tDataFile.getText();
		// File fields are stored exactly as typed and are not checked against the disk, so the
		// name of a file that does not exist passes.
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Data File: must provide a value");
			return false;				
		}
		m.setDataFile(text_field);

		// response file
		text_field = tResponseFile.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Responses File: must provide a value");
			return false;				
		}
		m.setResponseFile(text_field);

		// weight file
		text_field = tWeightFile.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Weights File: must provide a value");
			return false;				
		}
		m.setWeightsFile(text_field);

		// output model file
		text_field = tOutFile.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Models File: must provide a value");
			return false;				
		}
		m.setOutputFile(text_field);

		// output iteration file
		text_field = tIterFile.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Iteration Log File: must provide a value");
			return false;				
		}
		m.setIterOutFile(text_field);

		// output summary file
		text_field = tSummaryFile.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Model Summary File: must provide a value");
			return false;				
		}
		m.setSummaryFile(text_field);

		// noisy
		m.setNoisy(NoisyCheckBox.isSelected());

		// Combo index to model type: index 0 (Linear Regression) stores 1, index 1 stores 2, and
		// index 2 (Survival Analysis) stores 3.
		m.setModelType(ModTypeComboBox.getSelectedIndex()+1);

		// initial size
		text_field = tDStart.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Initial Model Size: must provide a value");
			return false;				
		}
		try {
			m.setDStart(Integer.parseInt(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Initial Model Size: must be an integer");
			return false;							
		}

		// kmax
		text_field = tKMax.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Maximum Model Size: must provide a value");
			return false;				
		}
		try {
			m.setKMax(Integer.parseInt(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Maximum Model Size: must be an integer");
			return false;							
		}

		// penalty
		text_field = tPenalty.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Penalty Value: must provide a value");
			return false;				
		}
		try {
			// Double.parseDouble also accepts forms such as "1e-3", "NaN" and "Infinity", and all
			// of them are stored as penalty values.
			m.setPenalty(Double.parseDouble(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Penalty Value: must be a real number");
			return false;							
		}

		// n best models
		text_field = tNBest.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Number Of Best Models: must provide a value");
			return false;				
		}
		try {
			m.setNBest(Integer.parseInt(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Number Of Best Models: must be an integer");
			return false;							
		}

		// n iterations
		text_field = tNIter.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Number Of Iterations: must provide a value");
			return false;				
		}
		try {
			m.setIterations(Integer.parseInt(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Number Of Iterations: must be an integer");
			return false;							
		}

		// inner anneal - replace
		text_field = tInnerAnnealReplace.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(replace): must provide a value");
			return false;				
		}
		try {
			m.setInnerAnnealReplace(Double.parseDouble(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(replace): must be a real number");
			return false;							
		}

		// inner anneal - add
		text_field = tInnerAnnealAdd.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(add): must provide a value");
			return false;				
		}
		try {
			m.setInnerAnnealAdd(Double.parseDouble(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(add): must be a real number");
			return false;							
		}

		// inner anneal - delete
		text_field = tInnerAnnealDelete.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(delete): must provide a value");
			return false;				
		}
		try {
			m.setInnerAnnealDelete(Double.parseDouble(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(delete): must be a real number");
			return false;							
		}

		// outer anneal
		text_field = tOuterAnneal.getText();
		if ((text_field == null) || (text_field.length() == 0)) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(outer): must provide a value");
			return false;				
		}
		try {
			m.setOuterAnneal(Double.parseDouble(text_field));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog( null, "Annealing Parameter(outer): must be a real number");
			return false;							
		}

		// censorship file
		text_field = tCensorshipFile.getText();
		// Index 2 is the third combo entry, Survival Analysis, which is model type 3; an empty
		// censorship name is refused only in that case.
		if (ModTypeComboBox.getSelectedIndex() == 2) 
  // when survival analysis is selected, censorship file is required.
			if ((text_field == null) || (text_field.length() == 0)) {
				JOptionPane.showMessageDialog( null, "Censorship File: must provide a value");
				return false;								
			}
		// For the other model types the text is stored even when it is blank, so the model
		// receives an empty censorship name.
		m.setCensorshipFile(text_field);

		// The two check boxes need no parsing and are stored as they stand.
		m.setOneVar(OnevarCheckBox.isSelected());

		return true;			
	}

  // initialize fields from Model
	public void initValues() {
  // check for Model existence
		if (m != null) {
    // initialize text fields
			tNObservations.setText(Integer.toString(m.getNObservations()));
			tNVariables.setText(Integer.toString(m.getNVariables()));
			// String getters go straight into the fields; JTextField.setText treats null as empty
			// text.
			tDataFile.setText(m.getDataFile());
			tResponseFile.setText(m.getResponseFile());
			tWeightFile.setText(m.getWeightsFile());
			tOutFile.setText(m.getOutputFile());
			tIterFile.setText(m.getIterOutFile());
			tSummaryFile.setText(m.getSummaryFile());

			tCensorshipFile.setText(m.getCensorshipFile());

    // initialize check boxes
			NoisyCheckBox.setSelected(m.getNoisy());
			// This reverses the +1 in validateInput, so model type 3 selects index 2. A stored
			// type of 0 gives index -1, which clears the selection. A type above 3 makes
			// setSelectedIndex throw IllegalArgumentException.
			ModTypeComboBox.setSelectedIndex(m.getModelType()-1);

			tDStart.setText(Integer.toString(m.getDStart()));
			tKMax.setText(Integer.toString(m.getKMax()));
			// Doubles are shown through Double.toString, so a penalty of 2 appears as "2.0", and
			// validateInput parses that back to the same value.
			tPenalty.setText(Double.toString(m.getPenalty()));
			tNBest.setText(Integer.toString(m.getNBest()));
			tNIter.setText(Integer.toString(m.getIterations()));
			tInnerAnnealReplace.setText(Double.toString(m.getInnerAnnealReplace()));
			tInnerAnnealAdd.setText(Double.toString(m.getInnerAnnealAdd()));
			tInnerAnnealDelete.setText(Double.toString(m.getInnerAnnealDelete()));
			tOuterAnneal.setText(Double.toString(m.getOuterAnneal()));
			OnevarCheckBox.setSelected(m.getOneVar());
		}

		ToggleCheckBox();
	}

	/**
	 * Every widget is created before any is placed, so the later lines can refer to any field.
	 * AbsoluteConstraints takes x, y, width and height in pixels relative to the owning panel, and
	 * -1 means the component's preferred size.
	 */
	private void initComponents() { // <editor-fold defaultstate="collapsed" desc=" Generated Code "> 
                                          pData = new JPanel();
                                          lNObservations = new JLabel();
                                          tNObservations = new JTextField();
                                          lNVariables = new JLabel();
                                          tNVariables = new JTextField();
                                          lDataFile = new JLabel();
                                          tDataFile = new JTextField();
                                          DataFileButton = new JButton();
                                          lResponseFile = new JLabel();
                                          tResponseFile = new JTextField();
                                          ResponseFileButton = new JButton();
                                          lWeightFile = new JLabel();
                                          tWeightFile = new JTextField();
                                          WeightFileButton = new JButton();
                                          lCensorshipFile = new JLabel();
                                          tCensorshipFile = new JTextField();
                                          CensorshipFileButton = new JButton();
                                          pParameters = new JPanel();
                                          OnevarCheckBox = new JCheckBox();
                                          lDStart = new JLabel();
                                          tDStart = new JTextField();
                                          lModType = new JLabel();
                                          ModTypeComboBox = new JComboBox<>();
                                          lKMax = new JLabel();
                                          tKMax = new JTextField();
                                          lPenalty = new JLabel();
                                          tPenalty = new JTextField();
                                          lNBest = new JLabel();
                                          tNBest = new JTextField();
                                          lInnerAnnealReplace = new JLabel();
                                          tInnerAnnealReplace = new JTextField();
                                          lInnerAnnealAdd = new JLabel();
                                          tInnerAnnealAdd = new JTextField();
                                          lInnerAnnealDelete = new JLabel();
                                          tInnerAnnealDelete = new JTextField();
                                          lOuterAnneal = new JLabel();
                                          tOuterAnneal = new JTextField();
                                          lNIter = new JLabel();
                                          tNIter = new JTextField();
                                          pOutput = new JPanel();
                                          lOutFile = new JLabel();
                                          tOutFile = new JTextField();
                                          OutFileButton = new JButton();
                                          lIterFile = new JLabel();
                                          tIterFile = new JTextField();
                                          IterFileButton = new JButton();
                                          lSummaryFile = new JLabel();
                                          tSummaryFile = new JTextField();
                                          SummaryFileButton = new JButton();
                                          NoisyCheckBox = new JCheckBox();
                                          LoadButton = new JButton();
                                          OKButton = new JButton();
                                          CancelButton = new JButton();
                                          RunButton = new JButton();
                                          StopButton = new JButton();
                                          SaveButton = new JButton();

                                          // AbsoluteLayout keeps each child at fixed coordinates,
                                          // so nothing reflows when the window or the fonts change
                                          // size. Moving a widget means editing its constraint
                                          // numbers by hand.
                                          getContentPane().setLayout(new AbsoluteLayout());

                                          setTitle("Model Search");
                                          // Closing from the title bar goes through closeDialog,
                                          // which does the same hide, dispose and optional exit as
                                          // Cancel.
                                          addWindowListener(new WindowAdapter() {
                                              public void windowClosing(WindowEvent evt) {
                                                  closeDialog(evt);
                                              }
                                          });

                                          pData.setLayout(new AbsoluteLayout());

                                          pData.setBorder(new TitledBorder(null, "Input", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
                                          lNObservations.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lNObservations.setText("Total Number Of Observations: ");
                                          lNObservations.setToolTipText("");
                                          // Count rows put the label at x=10 and a 90-wide field
                                          // at x=220, and each row sits 20 pixels below the one
                                          // before it.
                                          pData.add(lNObservations, new AbsoluteConstraints(10, 20, 200, 20));

                                          pData.add(tNObservations, new AbsoluteConstraints(220, 20, 90, -1));

                                          lNVariables.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lNVariables.setText("Number Of Variables:");
                                          lNVariables.setToolTipText("\n\n");
                                          pData.add(lNVariables, new AbsoluteConstraints(10, 40, 210, 20));

                                          tNVariables.setToolTipText("");
                                          pData.add(tNVariables, new AbsoluteConstraints(220, 40, 90, -1));

                                          lDataFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lDataFile.setText("Data File:");
                                          pData.add(lDataFile, new AbsoluteConstraints(10, 60, 150, -1));

                                          // File rows use a narrower label column. The field
                                          // starts at x=160 with width 200, so it ends at x=360,
                                          // which is where the 20-pixel "..." button begins.
                                          pData.add(tDataFile, new AbsoluteConstraints(160, 60, 200, -1));

                                          DataFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          DataFileButton.setText(" ...");
                                          DataFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  DataFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pData.add(DataFileButton, new AbsoluteConstraints(360, 60, 20, 20));

                                          lResponseFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lResponseFile.setText("Responses File:");
                                          pData.add(lResponseFile, new AbsoluteConstraints(10, 80, 150, -1));

                                          pData.add(tResponseFile, new AbsoluteConstraints(160, 80, 200, -1));

                                          ResponseFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          ResponseFileButton.setText(" ...");
                                          ResponseFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  ResponseFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pData.add(ResponseFileButton, new AbsoluteConstraints(360, 80, 20, 20));

                                          lWeightFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lWeightFile.setText("Weights File:");
                                          pData.add(lWeightFile, new AbsoluteConstraints(10, 100, 150, -1));

                                          // Pressing Enter in the weights field fires this
                                          // listener, but its handler has an empty body, so it
                                          // changes nothing beyond the text.
                                          tWeightFile.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  tWeightFileActionPerformed(evt);
                                              }
                                          });

                                          pData.add(tWeightFile, new AbsoluteConstraints(160, 100, 200, -1));

                                          WeightFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          WeightFileButton.setText(" ...");
                                          WeightFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  WeightFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pData.add(WeightFileButton, new AbsoluteConstraints(360, 100, 20, 20));

                                          lCensorshipFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lCensorshipFile.setText("Censorship File:");
                                          pData.add(lCensorshipFile, new AbsoluteConstraints(10, 120, 150, 20));

                                          pData.add(tCensorshipFile, new AbsoluteConstraints(160, 120, 200, -1));

                                          CensorshipFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          CensorshipFileButton.setText(" ...");
                                          CensorshipFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  CensorshipFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pData.add(CensorshipFileButton, new AbsoluteConstraints(360, 120, 20, 20));

                                          // The Input panel is 390 by 150 at (10,10). The Output
                                          // panel is placed below it at y=166, and the Parameters
                                          // panel at y=280.
                                          getContentPane().add(pData, new AbsoluteConstraints(10, 10, 390, 150));

                                          pParameters.setLayout(new AbsoluteLayout());

                                          pParameters.setBorder(new TitledBorder(null, "Parameters", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
                                          OnevarCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          // This is only the widget default; initValues overwrites
                                          // it whenever a model is present.
                                          OnevarCheckBox.setSelected(true);
                                          OnevarCheckBox.setText("Includes one variable model");
                                          // It is created first but placed lowest in its panel
                                          // (y=220), below the outer annealing row at y=200.
                                          pParameters.add(OnevarCheckBox, new AbsoluteConstraints(10, 220, 280, -1));

                                          lDStart.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lDStart.setText("Initial Model Size:");
                                          pParameters.add(lDStart, new AbsoluteConstraints(10, 40, 170, -1));

                                          pParameters.add(tDStart, new AbsoluteConstraints(230, 40, 70, -1));

                                          lModType.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lModType.setText("Model Type:");
                                          pParameters.add(lModType, new AbsoluteConstraints(10, 20, 170, -1));

                                          ModTypeComboBox.setFont(new Font("Dialog", Font.PLAIN, 11));
                                          ModTypeComboBox.setMaximumRowCount(3);
                                          // The +1 in validateInput and the -1 in initValues
                                          // depend on the order of these three names. Inserting or
                                          // reordering an entry changes which model type number is
                                          // saved for each choice.
                                          ModTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Linear Regression", "Binary Regression", "Survival Analysis"}));
                                          pParameters.add(ModTypeComboBox, new AbsoluteConstraints(180, 20, 120, 20));

                                          lKMax.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lKMax.setText("Maximum Model Size:");
                                          pParameters.add(lKMax, new AbsoluteConstraints(10, 60, 170, -1));

                                          pParameters.add(tKMax, new AbsoluteConstraints(230, 60, 70, -1));

                                          lPenalty.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lPenalty.setText("Prior Mean P Parameter:");
                                          pParameters.add(lPenalty, new AbsoluteConstraints(10, 80, 170, -1));

                                          pParameters.add(tPenalty, new AbsoluteConstraints(230, 80, 70, -1));

                                          lNBest.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lNBest.setText("Number Of Best Models:");
                                          pParameters.add(lNBest, new AbsoluteConstraints(10, 100, 220, -1));

                                          pParameters.add(tNBest, new AbsoluteConstraints(230, 100, 70, -1));

                                          lInnerAnnealReplace.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lInnerAnnealReplace.setText("Annealing Parameter(replace) :");
                                          pParameters.add(lInnerAnnealReplace, new AbsoluteConstraints(10, 140, 220, -1));

                                          pParameters.add(tInnerAnnealReplace, new AbsoluteConstraints(230, 140, 70, -1));

                                          lInnerAnnealAdd.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lInnerAnnealAdd.setText("Annealing Parameter(add) :");
                                          pParameters.add(lInnerAnnealAdd, new AbsoluteConstraints(10, 160, 220, -1));

                                          pParameters.add(tInnerAnnealAdd, new AbsoluteConstraints(230, 160, 70, -1));

                                          lInnerAnnealDelete.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lInnerAnnealDelete.setText("Annealing Parameter(delete) :");
                                          pParameters.add(lInnerAnnealDelete, new AbsoluteConstraints(10, 180, 220, -1));

                                          pParameters.add(tInnerAnnealDelete, new AbsoluteConstraints(230, 180, 70, -1));

                                          lOuterAnneal.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lOuterAnneal.setText("Annealing Parameter(outer) :");
                                          pParameters.add(lOuterAnneal, new AbsoluteConstraints(10, 200, 220, -1));

                                          pParameters.add(tOuterAnneal, new AbsoluteConstraints(230, 200, 70, -1));

                                          lNIter.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lNIter.setText("Number Of Iterations:");
                                          // Number Of Iterations is built last but drawn at y=120,
                                          // between the best-models row and the annealing rows.
                                          pParameters.add(lNIter, new AbsoluteConstraints(10, 120, 220, -1));

                                          pParameters.add(tNIter, new AbsoluteConstraints(230, 120, 70, -1));

                                          // The Parameters panel is only 310 wide, which leaves
                                          // the column from x=330 free for the action buttons
                                          // beside it.
                                          getContentPane().add(pParameters, new AbsoluteConstraints(10, 280, 310, 250));

                                          pOutput.setLayout(new AbsoluteLayout());

                                          pOutput.setBorder(new TitledBorder(null, "Output", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
                                          lOutFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lOutFile.setText("Models File:");
                                          pOutput.add(lOutFile, new AbsoluteConstraints(10, 20, 150, -1));

                                          pOutput.add(tOutFile, new AbsoluteConstraints(160, 20, 200, -1));

                                          OutFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          OutFileButton.setText(" ...");
                                          OutFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  OutFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pOutput.add(OutFileButton, new AbsoluteConstraints(360, 20, 20, 20));

                                          lIterFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lIterFile.setText("Iteration Log File:");
                                          pOutput.add(lIterFile, new AbsoluteConstraints(10, 40, 150, -1));

                                          pOutput.add(tIterFile, new AbsoluteConstraints(160, 40, 200, -1));

                                          IterFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          IterFileButton.setText(" ...");
                                          IterFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  IterFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pOutput.add(IterFileButton, new AbsoluteConstraints(360, 40, 20, 20));

                                          lSummaryFile.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          lSummaryFile.setText("Model Summary File:");
                                          pOutput.add(lSummaryFile, new AbsoluteConstraints(10, 60, 150, -1));

                                          pOutput.add(tSummaryFile, new AbsoluteConstraints(160, 60, 200, -1));

                                          SummaryFileButton.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          SummaryFileButton.setText(" ...");
                                          SummaryFileButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  SummaryFileButtonActionPerformed(evt);
                                              }
                                          });

                                          pOutput.add(SummaryFileButton, new AbsoluteConstraints(360, 60, 20, 20));

                                          NoisyCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
                                          // As with the one-variable box, initValues replaces this
                                          // default when a model exists.
                                          NoisyCheckBox.setSelected(true);
                                          NoisyCheckBox.setText("Output debug information to standard output");
                                          pOutput.add(NoisyCheckBox, new AbsoluteConstraints(10, 80, 370, -1));

                                          getContentPane().add(pOutput, new AbsoluteConstraints(10, 166, 390, 110));

                                          LoadButton.setText("Load");
                                          LoadButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  LoadButtonActionPerformed(evt);
                                              }
                                          });

                                          // The action buttons stack at x=330 in 40-pixel steps:
                                          // Load at 300, Save 340, Run 380, Stop 420, OK 460 and
                                          // Cancel 500.
                                          getContentPane().add(LoadButton, new AbsoluteConstraints(330, 300, 100, -1));

                                          OKButton.setText("OK");
                                          OKButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  OKButtonActionPerformed(evt);
                                              }
                                          });

                                          getContentPane().add(OKButton, new AbsoluteConstraints(330, 460, 100, -1));

                                          CancelButton.setText("Cancel");
                                          CancelButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  CancelButtonActionPerformed(evt);
                                              }
                                          });

                                          getContentPane().add(CancelButton, new AbsoluteConstraints(330, 500, 100, -1));

                                          RunButton.setText("Run");
                                          RunButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  RunButtonActionPerformed(evt);
                                              }
                                          });

                                          getContentPane().add(RunButton, new AbsoluteConstraints(330, 380, 100, -1));

                                          StopButton.setText("Stop");
                                          StopButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  StopButtonActionPerformed(evt);
                                              }
                                          });

                                          getContentPane().add(StopButton, new AbsoluteConstraints(330, 420, 100, -1));

                                          SaveButton.setText("Save");
                                          SaveButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent evt) {
                                                  SaveButtonActionPerformed(evt);
                                              }
                                          });

                                          getContentPane().add(SaveButton, new AbsoluteConstraints(330, 340, 100, -1));

                                          // pack sizes the dialog to the preferred size that the
                                          // content pane's layout reports.
                                          pack();
                                      }// </editor-fold> 

    /**
     * Only f.getName() goes into the field. Choosing c.txt in the folder /x/y puts "c.txt" in the
     * text field and moves CurrentPath to /x/y, but the folder itself is not written into the
     * model.
     */
    private void CensorshipFileButtonActionPerformed(ActionEvent evt) { 
  // allow user to select a censorship file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tCensorshipFile.setText(f.getName());
    }

    private void tWeightFileActionPerformed(ActionEvent evt) { 
    }

    /**
     * Stop does not go through MATLAB. It starts an external killprocess.exe with the search
     * program's name in double quotes and ignores any exception, including a missing executable or
     * a null model. The buttons stay as they are until MyObserver or a later run resets them.
     */
    private void StopButtonActionPerformed(ActionEvent evt) { 
  // kill model search program
	try {
	  Runtime.getRuntime().exec("killprocess.exe \""+m.getModelSearchProgram()+"\"");
	} catch (Exception e) { 
		}
    }

    /**
     * Validation and then a save must both succeed before anything runs. The first run, with no
     * remembered setting file, asks where to save and remembers that path. Later runs overwrite
     * the remembered file without asking.
     */
    private void RunButtonActionPerformed(ActionEvent evt) { 
  // save model if no setting file
  File f;

  // validate input first
  if (validateInput() == false)
    return;

  // The remembered path is empty when the model reported no setting file at construction, until
  // Save, Load or a first Run records one.
  if (mstrModelFile.length() == 0) {
    f = saveFileDialog();
    if (f == null)
      return;
    // The whole path is kept, so the save and the run use the folder chosen in the dialog.
    if (!saveModel(f.getPath()))
      return;
    // The path is remembered only after a successful write, so a failed save leaves the next run
    // asking again.
    mstrModelFile = f.getPath();
  }
  else
    // save model again
    if (!saveModel(mstrModelFile))
      return;

  // reset buttons
  StopButton.setEnabled(true);
  RunButton.setEnabled(false);
  // force update of stop and run buttons
  repaint();

	// The launch path is chosen from the flag the constructor set, and it never changes
	// afterwards.
	if (useMatlab)
	try {
    // execute program
    MyObserver obs = new MyObserver(0);
      // The command is "!" followed by the program name and the setting file, each in double
      // quotes; in MATLAB, a leading "!" hands the rest to the operating system. The file passed
      // is the model's own getSettingFile value, not mstrModelFile. obs resets the buttons through
      // its completed callback.
      matlab.evalConsoleOutput("!"+m.getModelSearchProgram()+" \""+m.getSettingFile()+"\"", obs);
    } catch (Exception e) {
      // Any exception from MATLAB is shown as raw text, and the buttons swap back, as no search
      // runs.
      JOptionPane.showMessageDialog(null, e.toString());
      StopButton.setEnabled(false);
      RunButton.setEnabled(true);
      }
  else {
  // in standalone mode, model search is not interactive
  // when model program is executed, must wait for it to finish
    if (m != null)
      m.runSearch();  // this is blocking and noninteractive
    // reset buttons
    StopButton.setEnabled(false);
    RunButton.setEnabled(true);   
    }                                  
    }

  // save model setting to disk
    private void SaveButtonActionPerformed(ActionEvent evt) { 
  // Save always asks for a target, even when a setting file is already remembered, and it records
  // the new path only after a successful write. Cancelling the chooser still leaves the model
  // fields that validateInput has already updated.
  File f;

  // validate input first
  if (validateInput() == false)
    return;

  // save model to file
  f = saveFileDialog();
  if (f == null)
    return;

  if (!saveModel(f.getPath()))
    return;
  mstrModelFile = f.getPath();
    }

  // saves the model, if there is one, to the file; a failure is shown and gives false
  private boolean saveModel(String file) {
    // With no model there is nothing to write, so the call counts as success and callers go on to
    // remember the path or close.
    if ((m == null) || m.save(file))
      return true;
    // The message names the path. A false return makes Run, Save and OK stop before recording the
    // path, launching or closing.
    JOptionPane.showMessageDialog( null, "Failed to save the model file " + file);
    return false;
    }

  // observers for the matlab runtime
	protected class MyObserver implements CompletionObserver {
    /**
     * The tag is set at construction. Run is the only creator here and passes 0, which is the
     * value that triggers the extra kill step.
     */
    private int Task;
		public MyObserver(int n) { Task=n; } 
		/**
		 * Called once the console command has finished; param and obj are not read. The buttons
		 * return to the idle pair before the kill attempt, whose failures are ignored just as in
		 * Stop.
		 */
		public void completed(int param, Object obj) { 
      // reset buttons
      StopButton.setEnabled(false);
      RunButton.setEnabled(true);
            
      if (Task == 0) {
			try {
          // kill process
  	      Runtime.getRuntime().exec("killprocess.exe \""+m.getModelSearchProgram()+"\"");              
			} catch (Exception e) { 
        }
        }
			} 
		}

  /**
   * This uses the Open chooser, like the input rows do, and keeps only the file name; the folder
   * survives only in CurrentPath.
   */
  private void SummaryFileButtonActionPerformed(ActionEvent evt) { 
    // open file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tSummaryFile.setText(f.getName());
    }

  /**
   * The iteration log field gets the bare name of the file chosen, and a cancelled chooser leaves
   * it untouched.
   */
  private void IterFileButtonActionPerformed(ActionEvent evt) { 
    // open file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tIterFile.setText(f.getName());
    }

  /**
   * The models output field is filled in the same way, with the name only.
   */
  private void OutFileButtonActionPerformed(ActionEvent evt) { 
    // open file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tOutFile.setText(f.getName());
    }

  /**
   * The weights field takes only the chosen name, with the same null check for a cancelled
   * chooser.
   */
  private void WeightFileButtonActionPerformed(ActionEvent evt) { 
    // open file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tWeightFile.setText(f.getName());
    }

  /**
   * The responses field gets the chosen file name without its folder.
   */
  private void ResponseFileButtonActionPerformed(ActionEvent evt) { 
    // open file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tResponseFile.setText(f.getName());
    }

  /**
   * The data field gets the chosen file name without its folder.
   */
  private void DataFileButtonActionPerformed(ActionEvent evt) { 
    // open file
  File f;

  f = openFileDialog();
  if (f == null)
    return;

  tDataFile.setText(f.getName());
    }

  // toggles the enable status of checkbox
  private void ToggleCheckBox() { 

    }

  /**
   * Unlike Run, OK always asks for a file and does not update mstrModelFile, because the dialog
   * closes as soon as the save succeeds.
   */
  private void OKButtonActionPerformed(ActionEvent evt) { 
  File f;

	// validate input first
  if (validateInput() == false)
    return;

  // save model to file
  f = saveFileDialog();
  if (f == null)
    return;

  if (!saveModel(f.getPath()))
    return;

  // Hiding and disposing releases the window. In standalone mode the JVM is then ended; under
  // MATLAB it is left running, because System.exit would end the whole JVM that loaded the MATLAB
  // classes.
  setVisible(false);
  dispose();
  if (useMatlab == false)
    System.exit(0);
    }

  /**
   * m.load receives the full path, unlike the field choosers. initValues then refreshes every
   * widget from the model, and the path is remembered so that the next Run saves back to the
   * loaded file. The path is recorded even when there is no model to load into.
   */
  private void LoadButtonActionPerformed(ActionEvent evt) { 
  File f;

  // read model from file
  f = openFileDialog();
  if (f == null)
    return;

  if (m != null)
    m.load(f.getPath());

  initValues();
  mstrModelFile = f.getPath();
    }

  /**
   * Nothing is validated or written. Fields that an earlier, failed validateInput had already
   * parsed stay in the model.
   */
  private void CancelButtonActionPerformed(ActionEvent evt) { 
  setVisible(false);
  dispose();
  if (useMatlab == false)
    System.exit(0);
    }

  /** Closes the dialog */
  final void closeDialog(WindowEvent evt) { 
  // Reached from the windowClosing listener; evt is not read, and the exit rule matches Cancel and
  // OK.
  setVisible(false);
  dispose();
  if (useMatlab == false)
    System.exit(0);
    }

  /**
   * Returns null when the user cancels or closes the chooser, and every caller treats null as
   * doing nothing. On approval, CurrentPath moves to the chosen file's folder, so the next chooser
   * of either kind opens there.
   */
  public File openFileDialog() {
		// A null CurrentPath, as after a failed MATLAB probe, makes JFileChooser open in the
		// user's default directory.
		JFileChooser fc = new JFileChooser(CurrentPath); 
    fc.setDialogTitle("Open File...");
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// showOpenDialog blocks until the chooser closes; the null parent centres it on the screen
		// rather than over this dialog.
		int choice = fc.showOpenDialog(null); 
		if (choice != JFileChooser.APPROVE_OPTION)
			return null; 
	  CurrentPath = fc.getSelectedFile().getParent();
		return fc.getSelectedFile();
  }

  /**
   * Differs from openFileDialog only in its title, the Save button and showing hidden files. An
   * existing file is returned like any other, with no prompt about overwriting it.
   */
  private File saveFileDialog() {
		JFileChooser fc = new JFileChooser(CurrentPath); 
    fc.setDialogTitle("Save File As...");
    fc.setFileHidingEnabled(false);
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int choice = fc.showSaveDialog(null); 
		if (choice != JFileChooser.APPROVE_OPTION)
			return null; 
	  CurrentPath = fc.getSelectedFile().getParent();
		return fc.getSelectedFile();
	}

  // components
  private JButton CancelButton;
  /**
   * initComponents assigns every one of these fields. The handlers and validateInput use only the
   * text fields, check boxes, combo box and the Run and Stop buttons.
   */
  private JButton CensorshipFileButton;
  private JButton DataFileButton;
  private JButton IterFileButton;
  private JButton LoadButton;
  /**
   * Raw JComboBox type. initComponents fills it with String entries, and only the selected index
   * is ever read or set.
   */
  private JComboBox ModTypeComboBox;
  private JCheckBox NoisyCheckBox;
  private JButton OKButton;
  private JCheckBox OnevarCheckBox;
  private JButton OutFileButton;
  private JButton ResponseFileButton;
  private JButton RunButton;
  private JButton SaveButton;
  private JButton StopButton;
  private JButton SummaryFileButton;
  private JButton WeightFileButton;
  private JLabel lCensorshipFile;
  private JLabel lDStart;
  private JLabel lDataFile;
  private JLabel lInnerAnnealReplace;
  private JLabel lInnerAnnealAdd;
  private JLabel lInnerAnnealDelete;
  private JLabel lIterFile;
  private JLabel lKMax;
  private JLabel lModType;
  private JLabel lNBest;
  private JLabel lNIter;
  private JLabel lNObservations;
  private JLabel lNVariables;
  private JLabel lOutFile;
  private JLabel lOuterAnneal;
  private JLabel lPenalty;
  private JLabel lResponseFile;
  private JLabel lSummaryFile;
  private JLabel lWeightFile;
  private JPanel pData;
  private JPanel pOutput;
  private JPanel pParameters;
  /**
   * This is the only text field that validateInput may accept empty, and only when the model type
   * is not Survival Analysis.
   */
  private JTextField tCensorshipFile;
  private JTextField tDStart;
  private JTextField tDataFile;
  private JTextField tInnerAnnealReplace;
  private JTextField tInnerAnnealAdd;
  private JTextField tInnerAnnealDelete;
  private JTextField tIterFile;
  private JTextField tKMax;
  private JTextField tNBest;
  private JTextField tNIter;
  private JTextField tNObservations;
  private JTextField tNVariables;
  private JTextField tOutFile;
  private JTextField tOuterAnneal;
  private JTextField tPenalty;
  private JTextField tResponseFile;
  private JTextField tSummaryFile;
  private JTextField tWeightFile;

  /**
   * Opens the dialog in standalone form, with an unshown JFrame as owner and no Model. The fields
   * start at widget defaults, saves write nothing, and Run launches nothing. Because the dialog is
   * modal, the call blocks until it is hidden.
   */
  public static void main(String args[]) {
    new ModelDialog(new JFrame(), true, null).show();
  }

}
