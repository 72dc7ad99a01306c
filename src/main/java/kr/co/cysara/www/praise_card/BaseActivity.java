/*
 * An AppCompatActivity subclass that adds no members or behaviour of its own.
 */
package kr.co.cysara.www.praise_card;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
