/*
 * Builds a fixed-size modal settings form as a vertical stack of rows. createOptionPanel produces
 * each row as a left-aligned line with a fixed-width label, and the matching control is added to
 * that row afterwards. The controls are kept in fields and start with preset values: volume 50,
 * render distance Normal, texture pack Default and memory 1024. OK and Cancel both dispose the
 * dialog, which ends the wait of whoever called setVisible(true).
 */
package net.garverex.launcher.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class OptionsDialog extends JDialog {
    private JSlider volumeSlider;
    private JCheckBox fullscreenCheckBox;
    private JCheckBox vsyncCheckBox;
    private JComboBox<String> renderDistanceCombo;
    private JComboBox<String> texturePackCombo;
    private JTextField memoryField;
    
    // Garverex color scheme
    private static final Color GARVEREX_DARK = new Color(37, 37, 37);
    private static final Color GARVEREX_GRAY = new Color(55, 55, 55);
    private static final Color GARVEREX_LIGHT_GRAY = new Color(85, 85, 85);
    private static final Color GARVEREX_GREEN = new Color(85, 255, 85);
    private static final Color GARVEREX_WHITE = new Color(255, 255, 255);
    
    public OptionsDialog(JFrame parent) {
        // The true argument makes the dialog modal, so setVisible(true) blocks the caller until
        // dispose. parent is the owner the dialog stays above.
        super(parent, "Garverex Options", true);
        setSize(400, 350);
        // Centering comes after sizing, so the 400x350 box is placed around the parent's center. A
        // null parent would center it on the screen instead.
        setLocationRelativeTo(parent);
        // Because the dialog can't be resized, all rows plus the button bar must fit within the
        // fixed 350-pixel height.
        setResizable(false);
        getContentPane().setBackground(GARVEREX_DARK);
        
        initComponents();
    }
    
    private void initComponents() {
        setLayout(new BorderLayout());
        
        // Main panel
        JPanel mainPanel = new JPanel();
        // Y_AXIS stacks the title and each option row top to bottom, in the order they are added.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBackground(GARVEREX_DARK);
        mainPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
        
        // Title
        JLabel titleLabel = new JLabel("Garverex Options");
        titleLabel.setFont(new Font("Arial", Font.BOLD, 16));
        titleLabel.setForeground(GARVEREX_WHITE);
        // CENTER_ALIGNMENT centers the title horizontally within the vertical stack.
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        mainPanel.add(titleLabel);
        mainPanel.add(Box.createVerticalStrut(20));
        
        // Volume control
        JPanel volumePanel = createOptionPanel("Master Volume:", null);
        // Range 0 to 100, starting at 50.
        volumeSlider = new JSlider(0, 100, 50);
        volumeSlider.setBackground(GARVEREX_DARK);
        volumeSlider.setForeground(GARVEREX_WHITE);
        // Major ticks every 25 give labeled marks at 0, 25, 50, 75 and 100. Minor ticks every 5
        // fill in between, making 21 marks in all.
        volumeSlider.setMajorTickSpacing(25);
        volumeSlider.setMinorTickSpacing(5);
        volumeSlider.setPaintTicks(true);
        volumeSlider.setPaintLabels(true);
        volumePanel.add(volumeSlider);
        mainPanel.add(volumePanel);
        
        // Graphics options
        JPanel graphicsPanel = createOptionPanel("Graphics:", null);
        fullscreenCheckBox = new JCheckBox("Fullscreen");
        fullscreenCheckBox.setBackground(GARVEREX_DARK);
        fullscreenCheckBox.setForeground(GARVEREX_WHITE);
        vsyncCheckBox = new JCheckBox("VSync");
        vsyncCheckBox.setBackground(GARVEREX_DARK);
        vsyncCheckBox.setForeground(GARVEREX_WHITE);
        // Both boxes share one row and start unchecked.
        graphicsPanel.add(fullscreenCheckBox);
        graphicsPanel.add(vsyncCheckBox);
        mainPanel.add(graphicsPanel);
        
        // Render distance
        JPanel renderPanel = createOptionPanel("Render Distance:", null);
        renderDistanceCombo = new JComboBox<>(new String[]{"Tiny", "Short", "Normal", "Far"});
        // This combo box is not editable, so the string must equal one of the four entries
        // exactly. Otherwise the call is ignored and the first entry, "Tiny", stays selected.
        renderDistanceCombo.setSelectedItem("Normal");
        renderDistanceCombo.setBackground(GARVEREX_GRAY);
        renderDistanceCombo.setForeground(GARVEREX_WHITE);
        renderPanel.add(renderDistanceCombo);
        mainPanel.add(renderPanel);
        
        // Texture pack
        JPanel texturePanel = createOptionPanel("Texture Pack:", null);
        // No selection is set here, so the first entry, "Default", starts selected.
        texturePackCombo = new JComboBox<>(new String[]{"Default", "Faithful", "Sphax", "John Smith"});
        texturePackCombo.setBackground(GARVEREX_GRAY);
        texturePackCombo.setForeground(GARVEREX_WHITE);
        texturePanel.add(texturePackCombo);
        mainPanel.add(texturePanel);
        
        // Memory allocation
        JPanel memoryPanel = createOptionPanel("Memory Allocation (MB):", null);
        // Starts at "1024". The 10 is a display width in columns, not a length limit, and the
        // field accepts any typed text.
        memoryField = new JTextField("1024", 10);
        memoryField.setBackground(GARVEREX_GRAY);
        memoryField.setForeground(GARVEREX_WHITE);
        memoryField.setCaretColor(GARVEREX_WHITE);
        memoryPanel.add(memoryField);
        mainPanel.add(memoryPanel);
        
        // Buttons
        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.setBackground(GARVEREX_DARK);
        
        JButton okButton = new JButton("OK");
        okButton.setBackground(GARVEREX_GREEN);
        okButton.setForeground(Color.BLACK);
        okButton.setPreferredSize(new Dimension(80, 30));
        // dispose closes the modal dialog and lets the caller's setVisible(true) return. Cancel
        // below does the same.
        okButton.addActionListener(e -> dispose());
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setBackground(GARVEREX_GRAY);
        cancelButton.setForeground(GARVEREX_WHITE);
        cancelButton.setPreferredSize(new Dimension(80, 30));
        cancelButton.addActionListener(e -> dispose());
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        add(mainPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }
    
    private JPanel createOptionPanel(String labelText, JComponent component) {
        // LEFT alignment keeps every row flush left, so the controls sit right behind their
        // labels.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBackground(GARVEREX_DARK);
        panel.setBorder(new EmptyBorder(5, 0, 5, 0));
        
        JLabel label = new JLabel(labelText);
        label.setForeground(GARVEREX_WHITE);
        // The fixed 150-pixel label width makes the controls start at the same x in every row,
        // whatever the label's length.
        label.setPreferredSize(new Dimension(150, 25));
        panel.add(label);
        
        // component may be null, in which case the caller adds its own controls to the returned
        // panel.
        if (component != null) {
            panel.add(component);
        }
        
        return panel;
    }
}
