/*
 * Calculator screen that builds two strings in step from button taps: rowInput, the text the user
 * sees with symbols such as √, ÷ and SIN(, and input, a JavaScript expression built on Math
 * functions. On =, input gets its unmatched brackets closed and each ^ rewritten as Math.pow, and
 * is then evaluated by the Rhino engine. The value, or the error message, is written to
 * resultField. DEL trims rowInput and regenerates input from it, so rowInput is the text both
 * strings must agree with. Each handled tap, except = on an empty field, first gives a 10 ms
 * vibration.
 */
package de.dratefen.mcscalc;

import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class MainActivity extends AppCompatActivity {
    /**
     * Shows rowInput after each tap, except after the π long press, which writes the input string
     * here.
     */
    private EditText inputField;
    /**
     * Holds the evaluated value, "0" after a clear, "No Input", or an error message.
     */
    private TextView resultField;

    /**
     * JavaScript source passed to Rhino; calculateResult overwrites it with its bracket-closed,
     * Math.pow form.
     */
    private String input = "";
    /**
     * Display form of the expression; DEL edits this one and rebuilds input from it.
     */
    private String rowInput = "";

    /**
     * Static accessors that let the MainActivity$1 listener read input, append to it and get the
     * new value back, and reach inputField.
     */
    static String access$000(MainActivity activity) { return activity.input; }

    static String access$084(MainActivity activity, String text) { return activity.input += text; }

    static EditText access$100(MainActivity activity) { return activity.inputField; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        inputField = findViewById(R.id.inputField);
        resultField = findViewById(R.id.resultField);

        // Checked before any listener is attached, because the handlers below use both views.
        if (inputField == null || resultField == null) {
            throw new IllegalStateException("UI elements not found");
        }
        setButtonListeners();

        Button equalsButton = findViewById(R.id.btnEquals);

        Button sqrtButton = findViewById(R.id.btnSqrt);

        Button clear = findViewById(R.id.btnClear);

        // This replaces the click listener that setButtonListeners gave this button, so = first
        // checks whether the field holds any text.
        equalsButton.setOnClickListener(v -> {
            if (inputField.getText().toString().isEmpty()) {
                resultField.setText("No Input");
            } else {
                vibration();
                calculateResult();
            }
        });

        // Appends the decimal text of Math.PI (3.141592653589793) to input and rowInput, and shows
        // input in the field.
        sqrtButton.setOnLongClickListener(v -> {
            input += Math.PI;
            rowInput += Math.PI;
            inputField.setText(input);
            return true;
        });

        // Long-pressing C closes the activity.
        clear.setOnLongClickListener(v -> {
            finish();
            return true;
        });
    }

    private void setButtonListeners() {
        // Each id listed must exist in the layout, because each button found is used without a
        // null check.
        int[] buttonIds = {
                R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
                R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
                R.id.btnAdd, R.id.btnSubtract, R.id.btnMultiply, R.id.btnDivide,
                R.id.btnSqrt, R.id.btnPower,
                R.id.btnSin, R.id.btnCos, R.id.btnDot,
                R.id.btnClear, R.id.btnEquals, R.id.btnDel, R.id.btnOpenParenthesis, R.id.btnCloseParenthesis
        };

        // Every button, operators included, goes through onButtonClick, which tells buttons apart
        // by their label text rather than by id.
        for (int id : buttonIds) {
            Button button = findViewById(id);
            button.setOnClickListener(this::onButtonClick);
        }
    }

    private void onButtonClick(View v) {
        Button b = (Button) v;
        String buttonText = b.getText().toString();

        // Each case appends to both strings, so input stays the JavaScript translation of
        // rowInput; tapping 2, × and 3 gives rowInput "2×3" and input "2*3".
        switch (buttonText) {
            case "=" -> {
                vibration();
                calculateResult();
            }
            case "C" -> {
                vibration();
                input = "";
                rowInput = "";
                resultField.setText("0");
                inputField.setText("");
            }
            // The square-root label spans two lines; a tap opens Math.sqrt( and a long press, set
            // in onCreate, appends π.
            case "√ \n π" -> {
                vibration();
                input += "Math.sqrt(";
                rowInput += "√";
            }
            // This is kept as ^ for convertPowerSyntax, because ^ in JavaScript is bitwise XOR,
            // not a power.
            case "x^y" -> {
                vibration();
                input += "^";
                rowInput += "^";
            }
            case "sin" -> {
                vibration();
                // Degrees are turned into radians: tapping sin, 3 and 0 yields Math.sin(Math.PI /
                // 180 * 30, which is about 0.5 once its bracket is closed.
                input += "Math.sin(Math.PI / 180 * ";
                rowInput += "SIN(";
            }
            case "cos" -> {
                vibration();
                input += "Math.cos(Math.PI / 180 * ";
                rowInput += "COS(";
            }
            case "(" -> {
                vibration();
                input += "(";
                rowInput += "(";
            }
            case ")" -> {
                vibration();
                input += ")";
                rowInput += ")";
            }
            case "÷" -> {
                vibration();
                input += "/";
                rowInput += "÷";
            }
            case "×" -> {
                vibration();
                input += "*";
                rowInput += "×";
            }
            // JavaScript needs a dot as the decimal separator; the comma is only for display.
            case "," -> {
                vibration();
                input += ".";
                rowInput += ",";
            }
            case "DEL" -> {
                vibration();
                // Drops the last character of rowInput and regenerates input from it, so "2×3"
                // becomes "2×" with input "2*".
                if (!rowInput.isEmpty()) {
                    rowInput = rowInput.substring(0, rowInput.length() - 1);
                    input = convertRowInputToInput(rowInput);
                    inputField.setText(rowInput);
                } else {
                    inputField.setText("");
                    resultField.setText("0");
                }
                // Returns here because the field is already set, which skips the shared setText
                // below.
                return;
            }
            // Digits and any label without its own case go into both strings unchanged.
            default -> {
                vibration();
                input += buttonText;
                rowInput += buttonText;
            }
        }

        inputField.setText(rowInput);
    }

    /**
     * Rebuilds the JavaScript form by replacing each display symbol with what onButtonClick
     * appends for it; "√9÷2,5" gives "Math.sqrt(9/2.5".
     */
    private String convertRowInputToInput(String rowInput) {
        return rowInput.replace("√", "Math.sqrt(")
                .replace("SIN", "Math.sin(Math.PI / 180 * ")
                .replace("COS", "Math.cos(Math.PI / 180 * ")
                .replace("÷", "/")
                .replace("×", "*")
                .replace(",", ".");
    }

    private void vibration() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Does nothing when the system returns no vibrator service.
        if (vibrator != null) {
            // Versions below Q take the 10 ms vibration through the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(10); // Alte Methode für Android < Q
            }
        }
    }

    /**
     * Closes brackets, rewrites powers, then evaluates, in that order; "Math.sqrt(2^4" becomes
     * "Math.sqrt(2^4)", then "Math.sqrt(Math.pow(2,4))", which evaluates to 4. The converted text
     * replaces input, while rowInput keeps its display form.
     */
    private void calculateResult() {
        try {
            input = closeOpenBrackets(input);
            input = convertPowerSyntax(input);
            // Context.enter binds a Rhino context to this thread; the Context.exit in the finally
            // block releases it, on errors too.
            Context rhino = Context.enter();
            // A level of -1 makes Rhino interpret the script instead of generating Java bytecode
            // classes, which the Android runtime cannot load.
            rhino.setOptimizationLevel(-1);
            Scriptable scope = rhino.initStandardObjects();

            Object result = rhino.evaluateString(scope, input, "JavaScript", 1, null);
            resultField.setText(result.toString());
        } catch (Exception e) {
            resultField.setText("Error: " + e.getMessage());
        } finally {
            Context.exit();
        }
    }

    /**
     * Counts ( and ) over the whole string and appends one ) per unmatched (, so "(1+(2" becomes
     * "(1+(2))"; surplus ) are left in place.
     */
    private String closeOpenBrackets(String input) {
        char[] chars = input.toCharArray();

        int openBrackets = 0;
        int closedBrackets = 0;

        for (char c : chars) {
            if (c == '(') {
                openBrackets++;
            }
            if (c == ')') {
                closedBrackets++;
            }
        }

        while (openBrackets > closedBrackets) {
            input += ')';
            closedBrackets++;
        }
        return input;
    }

    /**
     * Rewrites the leftmost ^ on each pass, and each pass removes one ^, so the loop ends and
     * chains group from the left: "2^3^2" becomes "Math.pow(2,3)^2", then
     * "Math.pow(Math.pow(2,3),2)", which is 64.
     */
    private String convertPowerSyntax(String input) {
        while (input.contains("^")) {
            int powIndex = input.indexOf("^");
            int baseStart = findBaseStart(input, powIndex);
            int exponentEnd = findExponentEnd(input, powIndex);

            // A leading minus stays outside the base, so "-2^2" gives "-Math.pow(2,2)", which is
            // -4.
            String base = input.substring(baseStart, powIndex).trim();
            String exponent = input.substring(powIndex + 1, exponentEnd).trim();
            String powExpression = "Math.pow(" + base + "," + exponent + ")";

            input = input.substring(0, baseStart) + powExpression + input.substring(exponentEnd);
        }
        return input;
    }

    /**
     * Start of the base: a bracketed group including its ( and any function name before it, such
     * as Math.sqrt, or a run of digits and dots. For (1+2)^2 it returns 0.
     */
    private int findBaseStart(String preString, int powIndex) {
        int base = powIndex;
        if (base > 1 && preString.charAt(base - 1) == ')') {
            int bracketCount = 1;
            // Starts one left of the closing ) and walks left until the matching ( brings the
            // count to zero.
            base -= 2;
            while (base >= 0 && bracketCount > 0) {
                if (preString.charAt(base) == ')') {
                    bracketCount++;
                }
                if (preString.charAt(base) == '(') {
                    bracketCount--;
                }
                base--;
            }
            // The loop's last decrement steps one past the (, and this undoes it.
            base++;
            while (base > 0 && (Character.isLetter(preString.charAt(base - 1)) || preString.charAt(base - 1) == '.')) {
                base--;
            }
        } else {
            // In "3+12.5^2" this backs over "12.5" and stops at the +.
            while (base > 0 && (Character.isDigit(preString.charAt(base - 1)) || preString.charAt(base - 1) == '.')) {
                base--;
            }
        }
        return base;
    }

    /**
     * Index just past the exponent: a bracketed group with any function name before it, such as
     * Math.sqrt(9), or a run of digits and dots after one minus sign. In 2^(1+2)*3 the exponent is
     * (1+2) and the result is 24.
     */
    private int findExponentEnd(String preString, int powIndex) {
        int exp2 = powIndex + 1;
        // Skipping a letter run first lets the exponent be a name such as Math.PI: in "2^Math.PI"
        // no ( follows, so the exponent is "Math.PI".
        while (exp2 < preString.length() && (Character.isLetter(preString.charAt(exp2)) || preString.charAt(exp2) == '.')) {
            exp2++;
        }
        if (exp2 < preString.length() && preString.charAt(exp2) == '(') {
            int bracketCount = 1;
            exp2++;
            while (exp2 < preString.length() && bracketCount > 0) {
                if (preString.charAt(exp2) == '(') {
                    bracketCount++;
                }
                if (preString.charAt(exp2) == ')') {
                    bracketCount--;
                }
                exp2++;
            }
        } else {
            // A minus is accepted only directly after ^, so "2^-3" gives Math.pow(2,-3), while in
            // "2^3-1" the exponent stops before the minus.
            while (exp2 < preString.length() && (Character.isDigit(preString.charAt(exp2)) || preString.charAt(exp2) == '.' || (exp2 == powIndex + 1 && preString.charAt(exp2) == '-'))) {
                exp2++;
            }
        }
        return exp2;
    }
}
