/*
 * Drives MainActivity by key labels through Keys and checks the input field, which shows what was
 * typed, against the result field, which shows the evaluated value or a message.
 */
package de.dratefen.mcscalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calculator's jobs, each through MainActivity as the manifest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call starts a fresh activity, so key strings never share state.
     */
    private static void assertScreen(String keys, String field, String result) {
        MainActivity activity = Keys.type(keys);
        assertEquals(field, text(activity, R.id.inputField));
        assertEquals(result, text(activity, R.id.resultField));
    }

    private static void assertResult(String keys, String result) {
        assertEquals(result, text(Keys.type(keys), R.id.resultField));
    }

    @Test
    public void startOpensAnEmptyCalculatorInLoggerApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LoggerApplication);
        assertScreen("", "", "0");
    }

    @Test
    public void keysAppendTheirLabelsAndVibrate() {
        // Keys only echo into the field; the result stays 0 until equals is pressed.
        assertScreen("1 2 + 3 , 5", "12+3,5", "0");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Each key press vibrates for 10 milliseconds.
        assertEquals(10, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void equalsEvaluatesAfterClosingOpenBrackets() {
        // The shown comma is read as a decimal point: 12+3,5 gives 15.5, printed as a double.
        assertScreen("1 2 + 3 , 5 =", "12+3,5", "15.5");
        assertResult("7 × 6 =", "42.0");
        // The unclosed bracket is closed before evaluation, so ( 2 + 3 yields 5.0.
        assertResult("( 2 + 3 =", "5.0");
        assertResult("8 ÷ 0 =", "Infinity");
    }

    @Test
    public void equalsReportsEmptyAndBrokenInput() {
        assertScreen("=", "", "No Input");
        // A dangling operator shows the evaluator's own message after the Error prefix.
        assertResult("7 × =", "Error: Unexpected end of file (JavaScript#1)");
    }

    @Test
    public void squareRootClosesItsBracket() {
        assertScreen("√ 9 =", "√9", "3.0");
    }

    @Test
    public void powerTakesNumbersAndBracketedGroups() {
        assertResult("2 x^y 3 =", "8.0");
        assertResult("( 1 + 2 ) x^y 2 =", "9.0");
        assertResult("2 x^y ( 1 + 2 ) × 3 =", "24.0");
        // Power binds tighter than minus: 5 - 2^2 - 1 = 0.
        assertResult("5 - 2 x^y 2 - 1 =", "0.0");
        // √ 9 ) closes the root's bracket, so the base is 3 and the exponent √4 is 2, giving 9.
        assertResult("√ 9 ) x^y √ 4 =", "9.0");
    }

    @Test
    public void sinAndCosTakeDegrees() {
        // Thirty degrees, converted to radians, give a sine just below 0.5 because of
        // floating-point rounding.
        assertScreen("sin 3 0 =", "SIN(30", "0.49999999999999994");
        assertResult("cos 6 0 =", "0.5000000000000001");
    }

    @Test
    public void delDropsTheLastShownCharacterAndKeepsTheDecimalComma() {
        assertScreen("1 , 5 + 2 2 DEL =", "1,5+2", "3.5");
        assertScreen("DEL", "", "0");
    }

    @Test
    public void clearEmptiesTheFieldAndInput() {
        MainActivity activity = Keys.type("5 + C");
        assertEquals("", text(activity, R.id.inputField));
        assertEquals("0", text(activity, R.id.resultField));
        Keys.press(activity, "2");
        Keys.press(activity, "=");
        // 2.0 rather than 7.0 shows that C also cleared the pending input, not just the field.
        assertEquals("2.0", text(activity, R.id.resultField));
    }

    @Test
    public void longPressOnSquareRootAppendsPi() {
        assertResult("long:√ =", "3.141592653589793");
        assertScreen("2 × long:√ =", "2*3.141592653589793", "6.283185307179586");
        // After pi the field shows *, but a following key and DEL show × again, and the result is
        // unchanged.
        assertScreen("2 × long:√ 1 DEL =", "2×3.141592653589793", "6.283185307179586");
    }

    @Test
    public void longPressOnClearClosesTheScreen() {
        assertTrue(Keys.type("long:C").isFinishing());
    }
}
