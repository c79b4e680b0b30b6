/*
 * Provides a JavaBeans customizer panel for the plan viewer's display settings: seven colors, four
 * node shapes, two check boxes and two numeric text fields. setObject takes the viewer bean,
 * builds the nested CustomizeFormatPanel, and loads each control from the settings held by
 * PlanViewProperties. Each control change reaches a listener in the nested panel. That listener
 * writes the new value into PlanViewProperties. Only when a bean has been set does it then fire a
 * property change named after the setting through the customizer's PropertyChangeSupport and call
 * PlanViewProperties.store(). The two classes share state only through the customizer's _listeners
 * and _bean fields.
 */
package com.sybase.asa.planview;

import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

 /**
  * Customizer whose whole content is one CustomizeFormatPanel, placed in the centre of a zero-gap
  * BorderLayout; it holds no setting values of its own.
  */
 final class PlanViewCustomizer extends JPanel implements Customizer {

  /**
   * Created in the constructor, so listeners can be added or removed before setObject runs; the
   * nested panel fires every settings change through it.
   */
  PropertyChangeSupport _listeners;
  /**
   * Set by setObject; while null, control changes still update PlanViewProperties but are neither
   * announced to listeners nor stored.
   */
  AccessPlanViewer _bean;
  /**
   * Built on the first createTheForm call and reused afterwards, so later setObject calls keep the
   * same controls.
   */
  private CustomizeFormatPanel formatPanel;

  /**
   * Method createTheForm.
   */
  private final void createTheForm() {
    // Runs on every setObject call: the layout is replaced and the panel is created only when
    // absent. Adding the same panel again moves it within this container rather than adding a
    // second copy, because Container.add first removes a component from its current parent.
    BorderLayout borderLayout = new BorderLayout();
    setLayout(borderLayout);
    borderLayout.setHgap(0);
    borderLayout.setVgap(0);
    if (formatPanel == null) {
      formatPanel = new CustomizeFormatPanel(this);
      // Loads the current settings right after construction; setObject's following
      // setVisible(true) loads them once more.
      formatPanel.initialize();
    }
    add(formatPanel, BorderLayout.CENTER);
  }

  final void destroy() {

  }

  /**
   * Method addPropertyChangeListener.
   *
   * @param listener
   *          PropertyChangeListener
   */
  public final void addPropertyChangeListener(PropertyChangeListener listener) {
    // Listeners registered here receive the setting-named events that the nested panel fires after
    // each change.
    _listeners.addPropertyChangeListener(listener);
  }

  /**
   * Method removePropertyChangeListener.
   *
   * @param listener
   *          PropertyChangeListener
   */
  public final void removePropertyChangeListener(PropertyChangeListener listener) {
    _listeners.removePropertyChangeListener(listener);
  }

  /**
   * Method setObject.
   *
   * @param object
   *          Object
   */
  public final void setObject(Object object) {
    // The cast comes before the try block, so an object that is not an AccessPlanViewer throws
    // ClassCastException to the caller instead of being printed; null passes the cast and leaves
    // _bean null.
    _bean = (AccessPlanViewer) object;
    try {
      // Exceptions from building or loading the form are printed and swallowed, so setObject
      // returns normally either way.
      createTheForm();
      setVisible(true);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Method setVisible.
   *
   * @param visible
   *          boolean
   */
  public final void setVisible(boolean visible) {
    // Reloads every control from PlanViewProperties each time visibility is set, whether showing
    // or hiding, so a reopened customizer shows settings changed elsewhere; the null check covers
    // calls made before setObject has built the panel.
    if (formatPanel != null) formatPanel.initialize();
    super.setVisible(visible);
  }

  PlanViewCustomizer() {
    _listeners = new PropertyChangeSupport(this);
  }

  /**
   * Static nested panel holding all the controls; it reaches the outer customizer only through the
   * customizer field, reading _bean and firing on _listeners.
   */
  static class CustomizeFormatPanel extends JPanel implements ItemListener, ActionListener {

    private JPanel topPanel;

    private JPanel middlePanel;

    private JPanel checkBoxPanel;

    private JPanel textFieldPanel;

    private SybLabel jlabel_textColor;

    private SybLabel jlabel_fastColor;

    private SybLabel jlabel_slowColor;

    private SybLabel jlabel_bgColor;

    private SybLabel jlabel_lineColor;

    private SybLabel jlabel_selectedTextColor;

    private SybLabel jlabel_selectedBgColor;

    private SybLabel jlabel_defaultShape;

    private SybLabel jlabel_scanShape;

    private SybLabel jlabel_indScanShape;

    private SybLabel jlabel_materializedShape;

    private SybLabel jlabel_truncatedLength;

    private SybLabel jlabel_maxLineThickness;

    private ColorChoiceComboBox textColor;

    private ColorChoiceComboBox fastColor;

    private ColorChoiceComboBox slowColor;

    private ColorChoiceComboBox bgColor;

    private ColorChoiceComboBox lineColor;

    private ColorChoiceComboBox selectedTextColor;

    private ColorChoiceComboBox selectedBgColor;

    private ShapeChoiceComboBox defaultShape;

    private ShapeChoiceComboBox scanShape;

    private ShapeChoiceComboBox indScanShape;

    private ShapeChoiceComboBox materializedShape;

    private SybCheckBox showLongNames;

    private JTextField truncatedLength;

    private SybCheckBox showKeyPerformance;

    private JTextField maxLineThickness;

    // treecolor
    private JPanel treeColorPanel;

    // treeshape
    private JPanel treeShapePanel;

    /**
     * Owner whose _bean decides whether changes are announced and stored.
     */
    private final PlanViewCustomizer customizer;

    /**
     * Builds every control and registers the listeners; the constructor calls it once, so all
     * control fields are non-null afterwards, which initialize and destroy depend on.
     */
    private void createTheForm() {

      // One five-pixel inset border, shared by the color grid and the shape grid.
      EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setBorder(new EmptyBorder(5, 5, 0, 5));

      topPanel = new JPanel();
      middlePanel = new JPanel();
      checkBoxPanel = new JPanel();
      textFieldPanel = new JPanel();

      // The vertical BoxLayout stacks children in add order: colors, shapes, text fields, then
      // check boxes, which differs from the order in which the panels are created and filled.
      add(topPanel);
      add(middlePanel);
      add(textFieldPanel);
      add(checkBoxPanel);

      // Two rows and one column, giving one check box per row.
      checkBoxPanel.setLayout(new GridLayout(2, 1));
      showLongNames = new SybCheckBox(AccessPlanViewer
          .getI18NMessage("customize.show_long_names"));
      // The mnemonic is the first character of its own localized message, so it is set
      // independently of the label text.
      showLongNames.setMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.show_long_names_mnemonic").charAt(0));
      checkBoxPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
      checkBoxPanel.add(showLongNames);

      showKeyPerformance = new SybCheckBox(AccessPlanViewer
          .getI18NMessage("customize.performance_show"));
      showKeyPerformance.setMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.performance_show_mnemonic").charAt(0));
      checkBoxPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
      checkBoxPanel.add(showKeyPerformance);

      // Two rows of label and field; GridLayout fills row by row, so each label must be added just
      // before its field.
      textFieldPanel.setLayout(new GridLayout(2, 2));

      truncatedLength = new JTextField();
      jlabel_truncatedLength = new SybLabel();
      jlabel_truncatedLength.setText(AccessPlanViewer.getI18NMessage("customize.truncated_length"));
      jlabel_truncatedLength.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.truncated_length_mnemonic").charAt(0));
      // setLabelFor lets the label's mnemonic move focus into the text field.
      jlabel_truncatedLength.setLabelFor(truncatedLength);

      textFieldPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
      textFieldPanel.add(jlabel_truncatedLength);
      textFieldPanel.add(truncatedLength);

      maxLineThickness = new JTextField();
      jlabel_maxLineThickness = new SybLabel();
      jlabel_maxLineThickness.setText(AccessPlanViewer.getI18NMessage("customize.performance_line"));
      jlabel_maxLineThickness.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.performance_line_mnemonic").charAt(0));
      jlabel_maxLineThickness.setLabelFor(maxLineThickness);

      textFieldPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
      textFieldPanel.add(jlabel_maxLineThickness);
      textFieldPanel.add(maxLineThickness);

      topPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
          SystemColor.controlLtHighlight, SystemColor.controlDkShadow), AccessPlanViewer
          .getI18NMessage("customize.colors")));
      // A single cell, so the inner color grid fills the titled frame.
      topPanel.setLayout(new GridLayout(1, 1));

      treeColorPanel = new JPanel();
      topPanel.add(treeColorPanel);
      // Seven rows of label plus combo box, one row per color, filled in add order; adding a color
      // means raising the row count to match.
      treeColorPanel.setLayout(new GridLayout(7, 2));
      treeColorPanel.setBorder(emptyBorder);
      jlabel_textColor = new SybLabel();
      treeColorPanel.add(jlabel_textColor);
      textColor = new ColorChoiceComboBox();
      treeColorPanel.add(textColor);
      jlabel_textColor.setText(AccessPlanViewer.getI18NMessage("customize.text"));
      jlabel_textColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.text_mnemonic").charAt(0));
      jlabel_textColor.setLabelFor(textColor);

      jlabel_fastColor = new SybLabel();
      treeColorPanel.add(jlabel_fastColor);
      fastColor = new ColorChoiceComboBox();
      treeColorPanel.add(fastColor);
      jlabel_fastColor.setText(AccessPlanViewer.getI18NMessage("customize.fast"));
      jlabel_fastColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.fast_mnemonic").charAt(0));
      jlabel_fastColor.setLabelFor(fastColor);

      jlabel_slowColor = new SybLabel();
      treeColorPanel.add(jlabel_slowColor);
      slowColor = new ColorChoiceComboBox();
      treeColorPanel.add(slowColor);
      jlabel_slowColor.setText(AccessPlanViewer.getI18NMessage("customize.slow"));
      jlabel_slowColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.slow_mnemonic").charAt(0));
      jlabel_slowColor.setLabelFor(slowColor);

      jlabel_bgColor = new SybLabel();
      treeColorPanel.add(jlabel_bgColor);
      bgColor = new ColorChoiceComboBox();
      treeColorPanel.add(bgColor);
      jlabel_bgColor.setText(AccessPlanViewer.getI18NMessage("customize.background"));
      jlabel_bgColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.background_mnemonic").charAt(0));
      jlabel_bgColor.setLabelFor(bgColor);

      jlabel_lineColor = new SybLabel();
      treeColorPanel.add(jlabel_lineColor);
      lineColor = new ColorChoiceComboBox();
      treeColorPanel.add(lineColor);
      jlabel_lineColor.setText(AccessPlanViewer.getI18NMessage("customize.line"));
      jlabel_lineColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.line_mnemonic").charAt(0));
      jlabel_lineColor.setLabelFor(lineColor);

      jlabel_selectedTextColor = new SybLabel();
      treeColorPanel.add(jlabel_selectedTextColor);
      selectedTextColor = new ColorChoiceComboBox();
      treeColorPanel.add(selectedTextColor);
      jlabel_selectedTextColor.setText(AccessPlanViewer
          .getI18NMessage("customize.selected_text"));
      jlabel_selectedTextColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.selected_text_mnemonic").charAt(0));
      jlabel_selectedTextColor.setLabelFor(selectedTextColor);

      jlabel_selectedBgColor = new SybLabel();
      treeColorPanel.add(jlabel_selectedBgColor);
      selectedBgColor = new ColorChoiceComboBox();
      treeColorPanel.add(selectedBgColor);
      jlabel_selectedBgColor.setText(AccessPlanViewer
          .getI18NMessage("customize.selected_background"));
      jlabel_selectedBgColor.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.selected_background_mnemonic").charAt(0));
      jlabel_selectedBgColor.setLabelFor(selectedBgColor);

      middlePanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
          SystemColor.controlLtHighlight, SystemColor.controlDkShadow), AccessPlanViewer
          .getI18NMessage("customize.shapes")));
      middlePanel.setLayout(new GridLayout(1, 1));
      treeShapePanel = new JPanel();
      middlePanel.add(treeShapePanel);
      treeShapePanel.setBorder(emptyBorder);
      // Four rows; the add order below puts the materialized shape ahead of scan and index scan,
      // unlike the order of the field declarations.
      treeShapePanel.setLayout(new GridLayout(4, 2));
      jlabel_defaultShape = new SybLabel();
      treeShapePanel.add(jlabel_defaultShape);
      defaultShape = new ShapeChoiceComboBox();
      treeShapePanel.add(defaultShape);
      jlabel_defaultShape.setText(AccessPlanViewer.getI18NMessage("customize.default_shape"));
      jlabel_defaultShape.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.default_shape_mnemonic").charAt(0));
      jlabel_defaultShape.setLabelFor(defaultShape);

      jlabel_materializedShape = new SybLabel();
      treeShapePanel.add(jlabel_materializedShape);
      materializedShape = new ShapeChoiceComboBox();
      treeShapePanel.add(materializedShape);
      jlabel_materializedShape
          .setText(AccessPlanViewer.getI18NMessage("customize.materialized_shape"));
      jlabel_materializedShape.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.materialized_shape_mnemonic").charAt(0));
      jlabel_materializedShape.setLabelFor(materializedShape);

      jlabel_scanShape = new SybLabel();
      treeShapePanel.add(jlabel_scanShape);
      scanShape = new ShapeChoiceComboBox();
      treeShapePanel.add(scanShape);
      jlabel_scanShape.setText(AccessPlanViewer.getI18NMessage("customize.scan_shape"));
      jlabel_scanShape.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.scan_shape_mnemonic").charAt(0));
      jlabel_scanShape.setLabelFor(scanShape);

      jlabel_indScanShape = new SybLabel();
      treeShapePanel.add(jlabel_indScanShape);
      indScanShape = new ShapeChoiceComboBox();
      treeShapePanel.add(indScanShape);
      jlabel_indScanShape.setText(AccessPlanViewer.getI18NMessage("customize.ind_scan_shape"));
      jlabel_indScanShape.setDisplayedMnemonic(AccessPlanViewer.getI18NMessage(
          "customize.ind_scan_shape_mnemonic").charAt(0));
      jlabel_indScanShape.setLabelFor(indScanShape);

      // All eleven combo boxes share this panel as their ItemListener, and itemStateChanged routes
      // each event by its source.
      textColor.addItemListener(this);
      fastColor.addItemListener(this);
      slowColor.addItemListener(this);
      bgColor.addItemListener(this);
      lineColor.addItemListener(this);
      selectedTextColor.addItemListener(this);
      selectedBgColor.addItemListener(this);
      defaultShape.addItemListener(this);
      scanShape.addItemListener(this);
      indScanShape.addItemListener(this);
      materializedShape.addItemListener(this);

      // The check boxes report through action events, which actionPerformed routes.
      showLongNames.addActionListener(this);
      showKeyPerformance.addActionListener(this);

      // The text fields act on key release, when the typed character has already been inserted, so
      // getText returns the edited value; each release attempts a parse.
      truncatedLength.addKeyListener(new KeyListener() {
        public final void keyPressed(KeyEvent keyEvent) {
        }

        public final void keyReleased(KeyEvent keyEvent) {
          truncatedLength_keyTyped();
        }

        public final void keyTyped(KeyEvent keyEvent) {
        }
      });

      // Same key-release hookup as above, feeding maxLineThickness_keyTyped.
      maxLineThickness.addKeyListener(new KeyListener() {
        public final void keyPressed(KeyEvent keyEvent) {
        }

        public final void keyReleased(KeyEvent keyEvent) {
          maxLineThickness_keyTyped();
        }

        public final void keyTyped(KeyEvent keyEvent) {
        }
      });
    }

    /**
     * Undoes the item and action listener registrations made in createTheForm.
     */
    void destroy() {
      textColor.removeItemListener(this);
      fastColor.removeItemListener(this);
      slowColor.removeItemListener(this);
      bgColor.removeItemListener(this);
      lineColor.removeItemListener(this);
      selectedTextColor.removeItemListener(this);
      selectedBgColor.removeItemListener(this);
      defaultShape.removeItemListener(this);
      scanShape.removeItemListener(this);
      indScanShape.removeItemListener(this);
      materializedShape.removeItemListener(this);

      showLongNames.removeActionListener(this);
      showKeyPerformance.removeActionListener(this);
    }

    /**
     * Method itemStateChanged.
     *
     * @param itemEvent
     *          ItemEvent
     */
    public void itemStateChanged(ItemEvent itemEvent) {
      // Dispatch compares the source by identity against each combo box field; an event from any
      // other source is ignored.
      Object obj = itemEvent.getSource();
      if (obj == textColor) {
        textColor_itemStateChanged(itemEvent);
      } else if (obj == bgColor) {
        bgColor_itemStateChanged(itemEvent);
      } else if (obj == fastColor) {
        fastColor_itemStateChanged(itemEvent);
      } else if (obj == slowColor) {
        slowColor_itemStateChanged(itemEvent);
      } else if (obj == lineColor) {
        lineColor_itemStateChanged(itemEvent);
      } else if (obj == selectedTextColor) {
        selectedTextColor_itemStateChanged(itemEvent);
      } else if (obj == selectedBgColor) {
        selectedBgColor_itemStateChanged(itemEvent);
      } else if (obj == defaultShape) {
        defaultShape_itemStateChanged(itemEvent);
      } else if (obj == scanShape) {
        scanShape_itemStateChanged(itemEvent);
      } else if (obj == indScanShape) {
        indScanShape_itemStateChanged(itemEvent);
      } else if (obj == materializedShape) {
        materializedShape_itemStateChanged(itemEvent);
      }
    }

    /**
     * Builds the controls immediately; values are loaded separately by initialize.
     */
    public CustomizeFormatPanel(PlanViewCustomizer customizer) {

      this.customizer = customizer;
      createTheForm();

    }

    /**
     * Loads the current plan view properties into the controls.
     */
    void initialize() {
      // Copies each stored setting into its control; the two numbers are turned into text, e.g. a
      // stored length of 30 shows as 30.
      textColor.setColor(PlanViewProperties.getTextColor());
      fastColor.setColor(PlanViewProperties.getFastColor());
      slowColor.setColor(PlanViewProperties.getSlowColor());
      bgColor.setColor(PlanViewProperties.getBgColor());
      lineColor.setColor(PlanViewProperties.getLineColor());
      selectedTextColor.setColor(PlanViewProperties.getSelectedTextColor());
      selectedBgColor.setColor(PlanViewProperties.getSelectedBgColor());
      defaultShape.setShape(PlanViewProperties.getDefaultShape());
      scanShape.setShape(PlanViewProperties.getScanShape());
      indScanShape.setShape(PlanViewProperties.getIndScanShape());
      materializedShape.setShape(PlanViewProperties.getMaterializedShape());
      showLongNames.setSelected(PlanViewProperties.getShowLongNames());
      showKeyPerformance.setSelected(PlanViewProperties.getShowKeyPerformance());
      truncatedLength.setText(PlanViewProperties.getTruncatedLength() + "");
      maxLineThickness.setText(PlanViewProperties.getMaxLineThickness() + "");

      // Keeps the rule that the truncated length is editable only while long names are off,
      // matching showLongNames_actionPerformed.
      truncatedLength.setEnabled(!PlanViewProperties.getShowLongNames());

    }

    /**
     * Every change handler follows one order: write the control's value into PlanViewProperties,
     * then, only if a bean is set, fire an event named after the setting and store. Passing null
     * for both old and new values still notifies listeners, because PropertyChangeSupport skips
     * only events whose old and new values are equal and non-null. The event carries no value, so
     * listeners read PlanViewProperties, which was updated first.
     */
    private void textColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setTextColor(textColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("textColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern as the text color handler, for the fast color.
     */
    private void fastColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setFastColor(fastColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("fastColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the slow color.
     */
    private void slowColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setSlowColor(slowColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("slowColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the background color.
     */
    private void bgColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setBgColor(bgColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("bgColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the line color.
     */
    private void lineColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setLineColor(lineColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("lineColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the selected text color.
     */
    private void selectedTextColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setSelectedTextColor(selectedTextColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("selectedTextColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the selected background color.
     */
    private void selectedBgColor_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setSelectedBgColor(selectedBgColor.getColor());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("selectedBgColor", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * The shape handlers follow the same order as the color handlers, reading getShape instead of
     * getColor.
     */
    private void defaultShape_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setDefaultShape(defaultShape.getShape());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("defaultShape", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the scan shape.
     */
    private void scanShape_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setScanShape(scanShape.getShape());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("scanShape", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the index scan shape.
     */
    private void indScanShape_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setIndScanShape(indScanShape.getShape());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("indScanShape", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same pattern, for the materialized shape.
     */
    private void materializedShape_itemStateChanged(ItemEvent itemEvent) {
      PlanViewProperties.setMaterializedShape(materializedShape.getShape());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("materializedShape", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Method showLongNames_actionPerformed.
     *
     * @param actionEvent
     *          ActionEvent
     */
    private void showLongNames_actionPerformed(ActionEvent actionEvent) {
      // Checking long names gives setEnabled(false) on the length field, and unchecking re-enables
      // it; the field keeps its text, and the stored length is not changed here.
      truncatedLength.setEnabled(!showLongNames.isSelected());
      PlanViewProperties.setShowLongNames(showLongNames.isSelected());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("showLongNames", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Same set, fire and store order as the other handlers, taking the check box state as the
     * value.
     */
    private void showKeyPerformance_actionPerformed(ActionEvent actionEvent) {
      PlanViewProperties.setShowKeyPerformance(showKeyPerformance.isSelected());
      if (customizer._bean != null) {
        customizer._listeners.firePropertyChange("showKeyPerformance", null, null);
        PlanViewProperties.store();
      }
    }

    /**
     * Called on every key release. Integer.valueOf parses the whole text, so "40" stores 40 and
     * fires. Text such as "4x", or an emptied field, throws NumberFormatException and leaves the
     * previous setting in place with no event. Any text the parser accepts, including a negative
     * number, is passed on as is.
     */
    final void truncatedLength_keyTyped() {
      try {
        PlanViewProperties.setTruncatedLength(Integer.valueOf(truncatedLength.getText()));
        if (customizer._bean != null) {
          customizer._listeners.firePropertyChange("truncatedLength", null, null);
          PlanViewProperties.store();
        }
      } catch (NumberFormatException e) {
        return;
      }
    }

    /**
     * Same parse-or-ignore rule as truncatedLength_keyTyped, applied to the maximum line thickness
     * field.
     */
    final void maxLineThickness_keyTyped() {
      try {
        PlanViewProperties.setMaxLineThickness(Integer.valueOf(maxLineThickness.getText()));
        if (customizer._bean != null) {
          customizer._listeners.firePropertyChange("maxLineThickness", null, null);
          PlanViewProperties.store();
        }
      } catch (NumberFormatException e) {
        return;
      }
    }

    /**
     * Method actionPerformed.
     *
     * @param actionEvent
     *          ActionEvent
     */
    public void actionPerformed(ActionEvent actionEvent) {
      // Only the two check boxes register this panel for actions; any other source falls through
      // unhandled.
      Object obj = actionEvent.getSource();
      if (obj == showLongNames) {
        showLongNames_actionPerformed(actionEvent);
      } else if (obj == showKeyPerformance) {
        showKeyPerformance_actionPerformed(actionEvent);
      }
    }

  }

}
