package com.example.uams_portable.ui.workjournal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

import com.example.uams_portable.R

/**
 * Holds one shared instance of each composable lambda on this screen that captures no state. Each
 * field is built once, when the object is first used, so every call site receives the same
 * instance on every recomposition instead of a new lambda per pass. Each body only draws a fixed
 * label or glyph, so one instance can be shared without state from one caller reaching another.
 */
object `ComposableSingletons$WorkJournalScreenKt` {
  /**
   * The key given to composableLambdaInstance matches the number in the field name and the key
   * passed to traceEventStart. Keep all three equal, and keep the key distinct from every other
   * key in this object, so each group and trace event stays tied to this one lambda. The false
   * argument is the tracked flag; the body reads no captured values that could change between
   * calls. The sourceInformation call at the top of the body records location data for tooling and
   * does not change what is drawn.
   */
  private var `lambda$-1505187374`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -1505187374, false,
        ) { `$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C105@4712L52,105@4707L58:WorkJournalScreen.kt#u99kpp")
      // Bit 0 of $changed is the force flag. Masking with 0x11 keeps bit 0 and bit 4, so the body
      // may be skipped only when the result is exactly 16 (bit 4 set, bit 0 clear). For example,
      // $changed = 16 gives 16 and may skip, 17 gives 17 and runs, and 0 gives 0 and runs. An odd
      // $changed can never mask to 16, so a forced call always passes true as the first argument.
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        // The trace check comes first, so nothing is recorded when no trace is running. The
        // matching end call below is guarded by the same check, so start and end stay paired as
        // long as tracing does not switch on or off while the body runs.
        if (isTraceInProgress()) {
          // The -1 fills the second flags slot, which this lambda does not use. The text names
          // this lambda and its source line so trace output can point back to it.
          traceEventStart(
              -1505187374,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1505187374.<anonymous> (WorkJournalScreen.kt:105)",
          )
        }
        // stringResource reads the text from the current configuration, so after a locale change a
        // recomposition shows the label in the new language.
        Text(
            text = stringResource(R.string.work_journal_delete_confirm),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        // On a skip the composer must still move to the end of this group, so its slot position
        // matches what a full run would leave. Returning without this call would leave the
        // following groups misaligned.
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  /**
   * This cancel label has a RowScope receiver because it fills TextButton content; the skip test
   * is the same as for the confirm label above.
   */
  private var `lambda$-318210032`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -318210032, false,
        ) { `$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C110@4922L51,110@4917L57:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -318210032,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-318210032.<anonymous> (WorkJournalScreen.kt:110)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_delete_cancel),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  /**
   * This lambda and the other Function2 fields take no receiver and fill plain content slots such
   * as titles and text fields. The Function3 fields take a RowScope receiver because they fill
   * button content.
   */
  private var `lambda$-1617446101`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -1617446101, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C96@4297L58,96@4292L64:WorkJournalScreen.kt#u99kpp")
      // Lambdas with no RowScope receiver test a narrower mask: 0x3 keeps bits 0 and 1, and only a
      // result of 2 allows a skip. For example, $changed = 2 may skip, while 3, 1 and 0 all run.
      // The low bit is also passed on its own as the second argument, so the composer sees the
      // force flag even when the first argument is already true.
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1617446101,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1617446101.<anonymous> (WorkJournalScreen.kt:96)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_delete_confirm_title),
        )
        if (isTraceInProgress()) {
          // The end call is guarded exactly like the start call above, so an event is closed only
          // when one was opened.
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  /**
   * The message under the title from lambda -1617446101. Both lambdas take no receiver and use the
   * 0x3 skip mask.
   */
  private var `lambda$-1023957430`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -1023957430, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C97@4386L60,97@4381L66:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1023957430,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1023957430.<anonymous> (WorkJournalScreen.kt:97)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_delete_confirm_message),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        // Skipping keeps the message drawn by the last full run; the resource is not looked up
        // again until the body executes.
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$1019108022`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        1019108022, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C120@5174L48,120@5169L54:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1019108022,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1019108022.<anonymous> (WorkJournalScreen.kt:120)",
          )
        }
        // The screen title text, resolved from resources each time the body runs.
        Text(
            text = stringResource(R.string.tool_work_journal_title),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  /**
   * Reads MaterialTheme inside the body, so the glyph style depends on the theme set by whatever
   * composes this lambda.
   */
  private var `lambda$-626058410`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -626058410, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C123@5376L10,123@5337L64:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -626058410,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-626058410.<anonymous> (WorkJournalScreen.kt:123)",
          )
        }
        // The "‹" glyph is drawn as ordinary text, sized by MaterialTheme's headlineLarge, so it
        // follows the theme in force at the caller instead of using a fixed size.
        Text(
            text = "‹",
            style = MaterialTheme.typography.headlineLarge,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$1564923373`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        1564923373, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C147@6247L48,147@6242L54:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1564923373,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1564923373.<anonymous> (WorkJournalScreen.kt:147)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_open_today),
        )
        // This end call closes the event opened above in the same run; it must stay after the Text
        // call so the event covers the label's composition.
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$637615461`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        637615461, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C200@8948L44,200@8943L50:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              637615461,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$637615461.<anonymous> (WorkJournalScreen.kt:200)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_delete),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$187651197`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        187651197, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C356@14800L10,356@14761L64:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              187651197,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$187651197.<anonymous> (WorkJournalScreen.kt:356)",
          )
        }
        // Draws the same glyph and style as lambda -626058410, but keeps its own instance and key
        // so each use has its own group.
        Text(
            text = "‹",
            style = MaterialTheme.typography.headlineLarge,
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$-1106943411`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -1106943411, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C398@16647L10:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1106943411,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1106943411.<anonymous> (WorkJournalScreen.kt:398)",
          )
        }
        // The label starts with the "−" minus sign character, not an ASCII hyphen, so a search for
        // "-1" will not find it.
        Text(
            text = "−1",
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$1550403076`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        1550403076, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C402@16873L10:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1550403076,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1550403076.<anonymous> (WorkJournalScreen.kt:402)",
          )
        }
        // This label pairs with the "−1" lambda just above, and each keeps its own key.
        Text(
            text = "+1",
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-1103280811`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -1103280811, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C498@21685L49,498@21680L55:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1103280811,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1103280811.<anonymous> (WorkJournalScreen.kt:498)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_title_label),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$-1025159722`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -1025159722, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C509@22139L61,509@22134L67:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1025159722,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1025159722.<anonymous> (WorkJournalScreen.kt:509)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_process_operation_label),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$-947038633`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -947038633, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C522@22634L48,522@22629L54:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -947038633,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-947038633.<anonymous> (WorkJournalScreen.kt:522)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_note_label),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$1913647251`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        1913647251, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C529@22996L43,529@22991L49:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1913647251,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1913647251.<anonymous> (WorkJournalScreen.kt:529)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_voice),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$74008458`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        74008458, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C532@23182L43,532@23177L49:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              74008458,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$74008458.<anonymous> (WorkJournalScreen.kt:532)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_photo),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$1155624145`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        1155624145, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C685@31582L10:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1155624145,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1155624145.<anonymous> (WorkJournalScreen.kt:685)",
          )
        }
        // Same "−1" label as lambda -1106943411, as a separate instance with its own key and
        // source line.
        Text(
            text = "−1",
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-747525638`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -747525638, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C689@31845L10:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -747525638,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-747525638.<anonymous> (WorkJournalScreen.kt:689)",
          )
        }
        // Same "+1" label as lambda 1550403076, as a separate instance with its own key.
        Text(
            text = "+1",
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$194647089`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        194647089, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C709@32540L48,709@32535L54:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              194647089,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$194647089.<anonymous> (WorkJournalScreen.kt:709)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_export_pdf),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-360704460`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -360704460, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C717@32827L46,717@32822L52:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -360704460,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-360704460.<anonymous> (WorkJournalScreen.kt:717)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_sync_now),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-1117631220`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -1117631220, false,
        ) { `$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C725@33088L42,725@33083L48:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1117631220,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1117631220.<anonymous> (WorkJournalScreen.kt:725)",
          )
        }
        // The save label uses the same skip rule as every other button lambda here: it may skip
        // only when $changed masked with 0x11 equals 16.
        Text(
            text = stringResource(R.string.work_journal_save),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-51271042`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -51271042, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C745@33570L9:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -51271042,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-51271042.<anonymous> (WorkJournalScreen.kt:745)",
          )
        }
        // A single "−" minus sign character with no digit, unlike the "−1" labels elsewhere in
        // this object.
        Text(
            text = "−",
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-945315993`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -945315993, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C754@33926L9:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -945315993,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-945315993.<anonymous> (WorkJournalScreen.kt:754)",
          )
        }
        // A single "+" character, the counterpart of the "−" label above.
        Text(
            text = "+",
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-503896966`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -503896966, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C845@37099L46,845@37094L52:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -503896966,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-503896966.<anonymous> (WorkJournalScreen.kt:845)",
          )
        }
        // This label fills OutlinedButton content, so it takes a RowScope receiver like the other
        // button lambdas.
        Text(
            text = stringResource(R.string.work_journal_add_tool),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-743960675`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -743960675, false,
        ) { `$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C894@38877L51,894@38872L57:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -743960675,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-743960675.<anonymous> (WorkJournalScreen.kt:894)",
          )
        }
        // Shows the same cancel string as lambda -318210032 but is a distinct instance with its
        // own key, so the two groups never share slot state.
        Text(
            text = stringResource(R.string.work_journal_delete_cancel),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$2059159501`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        2059159501, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C970@41357L53,970@41352L59:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              2059159501,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$2059159501.<anonymous> (WorkJournalScreen.kt:970)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_tool_name_label),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        // When skipped, the label from the last full run stays on screen; a new resource lookup
        // happens only when the body runs again.
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$-1875299879`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -1875299879, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C978@41611L57,978@41606L63:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -1875299879,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-1875299879.<anonymous> (WorkJournalScreen.kt:978)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_pick_tool_from_list),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$1723506737`: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        1723506737, false,
        ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C989@41971L59,989@41966L65:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1723506737,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1723506737.<anonymous> (WorkJournalScreen.kt:989)",
          )
        }
        Text(
            text = stringResource(R.string.work_journal_tool_entry_note_label),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function2<Composer, Int, Unit>

  private var `lambda$753664414`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        753664414, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C993@42179L43,993@42174L49:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              753664414,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$753664414.<anonymous> (WorkJournalScreen.kt:993)",
          )
        }
        // Same voice label as lambda 1913647251, with its own key.
        Text(
            text = stringResource(R.string.work_journal_voice),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-2112917305`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -2112917305, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C996@42307L43,996@42302L49:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -2112917305,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-2112917305.<anonymous> (WorkJournalScreen.kt:996)",
          )
        }
        // Same photo label as lambda 74008458, with its own key.
        Text(
            text = stringResource(R.string.work_journal_photo),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$-693799373`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        -693799373, false,
        ) { `$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C999@42432L49,999@42427L55:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              -693799373,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$-693799373.<anonymous> (WorkJournalScreen.kt:999)",
          )
        }
        // This delete label fills TextButton content; skipping and tracing follow the same rules
        // as the other button lambdas.
        Text(
            text = stringResource(R.string.work_journal_delete_tool),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$2092273487`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        2092273487, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C1044@43877L43,1044@43872L49:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              2092273487,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$2092273487.<anonymous> (WorkJournalScreen.kt:1044)",
          )
        }
        // A third voice label instance. Its key differs from 1913647251 and 753664414 so each
        // group stays separate.
        Text(
            text = stringResource(R.string.work_journal_voice),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  private var `lambda$1851471686`: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
        1851471686, false,
        ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C1047@44017L43,1047@44012L49:WorkJournalScreen.kt#u99kpp")
      if (`$composer`.shouldExecute(`$changed` and 0x11 != 16, `$changed` and 0x1)) {
        if (isTraceInProgress()) {
          traceEventStart(
              1851471686,
              `$changed`,
              -1,
              "com.example.uams_portable.ui.workjournal.ComposableSingletons\$WorkJournalScreenKt.lambda$1851471686.<anonymous> (WorkJournalScreen.kt:1047)",
          )
        }
        // A third photo label instance, keyed apart from 74008458 and -2112917305.
        Text(
            text = stringResource(R.string.work_journal_photo),
        )
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      } else {
        `$composer`.skipToGroupEnd()
      }
    } as Function3<RowScope, Composer, Int, Unit>

  /**
   * Getter names replace the leading "-" of a negative key with "_". For example,
   * lambda$-1617446101 is returned by getLambda$_1617446101$app, while a positive key such as
   * 1019108022 keeps its digits unchanged. The fields are private, so callers reach the shared
   * instances only through these getters, and each getter always returns the same instance.
   */
  public fun `getLambda$_1617446101$app`(): Function2<Composer, Int, Unit> = `lambda$-1617446101`

  public fun `getLambda$_1023957430$app`(): Function2<Composer, Int, Unit> =
      `lambda$-1023957430`

  public fun `getLambda$_1505187374$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-1505187374`

  public fun `getLambda$_318210032$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-318210032`

  public fun `getLambda$1019108022$app`(): Function2<Composer, Int, Unit> =
      `lambda$1019108022`

  public fun `getLambda$_626058410$app`(): Function2<Composer, Int, Unit> = `lambda$-626058410`

  public fun `getLambda$1564923373$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$1564923373`

  public fun `getLambda$637615461$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$637615461`

  public fun `getLambda$187651197$app`(): Function2<Composer, Int, Unit> = `lambda$187651197`

  public fun `getLambda$_1106943411$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-1106943411`

  public fun `getLambda$1550403076$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$1550403076`

  public fun `getLambda$_1103280811$app`(): Function2<Composer, Int, Unit> =
      `lambda$-1103280811`

  public fun `getLambda$_1025159722$app`(): Function2<Composer, Int, Unit> =
      `lambda$-1025159722`

  public fun `getLambda$_947038633$app`(): Function2<Composer, Int, Unit> = `lambda$-947038633`

  public fun `getLambda$1913647251$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$1913647251`

  public fun `getLambda$74008458$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$74008458`

  public fun `getLambda$1155624145$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$1155624145`

  public fun `getLambda$_747525638$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-747525638`

  public fun `getLambda$194647089$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$194647089`

  public fun `getLambda$_360704460$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-360704460`

  public fun `getLambda$_1117631220$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-1117631220`

  public fun `getLambda$_51271042$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-51271042`

  public fun `getLambda$_945315993$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-945315993`

  public fun `getLambda$_503896966$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-503896966`

  public fun `getLambda$_743960675$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-743960675`

  public fun `getLambda$2059159501$app`(): Function2<Composer, Int, Unit> =
      `lambda$2059159501`

  public fun `getLambda$_1875299879$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-1875299879`

  public fun `getLambda$1723506737$app`(): Function2<Composer, Int, Unit> =
      `lambda$1723506737`

  public fun `getLambda$753664414$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$753664414`

  public fun `getLambda$_2112917305$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-2112917305`

  public fun `getLambda$_693799373$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$-693799373`

  public fun `getLambda$2092273487$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$2092273487`

  public fun `getLambda$1851471686$app`(): Function3<RowScope, Composer, Int, Unit> =
      `lambda$1851471686`
}
