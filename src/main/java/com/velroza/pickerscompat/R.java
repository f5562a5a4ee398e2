package com.velroza.pickerscompat;

public final class R {
	public static final class attr {
		public static final int numberPickerStyle = 2130772068;
		public static final int numberPickerUpButtonStyle = 2130772069;
		public static final int numberPickerDownButtonStyle = 2130772070;
		public static final int numberPickerInputTextStyle = 2130772071;
		public static final int solidColor = 2130772072;
		public static final int flingable = 2130772073;
		public static final int selectionDivider = 2130772074;
		public static final int selectionDividerHeight = 2130772075;
		public static final int timePickerStyle = 2130772076;
		public static final int calendarViewStyle = 2130772066;
		public static final int datePickerStyle = 2130772067;
	}
	public static final class dimen {
		public static final int calendar_view_width = 2131230736;
		public static final int calendar_view_height = 2131230737;
		public static final int calendar_view_partial_week = 2131230735;
		public static final int month_name_padding = 2131230738;
	}
	public static final class drawable {
		public static final int np_numberpicker_down_btn_holo_dark = 2130837661;
		public static final int np_numberpicker_down_btn_holo_light = 2130837662;
		public static final int np_numberpicker_down_disabled_focused_holo_dark = 2130837663;
		public static final int np_numberpicker_down_disabled_focused_holo_light = 2130837664;
		public static final int np_numberpicker_down_disabled_holo_dark = 2130837665;
		public static final int np_numberpicker_down_disabled_holo_light = 2130837666;
		public static final int np_numberpicker_down_focused_holo_dark = 2130837667;
		public static final int np_numberpicker_down_focused_holo_light = 2130837668;
		public static final int np_numberpicker_down_longpressed_holo_dark = 2130837669;
		public static final int np_numberpicker_down_longpressed_holo_light = 2130837670;
		public static final int np_numberpicker_down_normal_holo_dark = 2130837671;
		public static final int np_numberpicker_down_normal_holo_light = 2130837672;
		public static final int np_numberpicker_down_pressed_holo_dark = 2130837673;
		public static final int np_numberpicker_down_pressed_holo_light = 2130837674;
		public static final int np_numberpicker_selection_divider = 2130837675;
		public static final int np_numberpicker_up_btn_holo_dark = 2130837676;
		public static final int np_numberpicker_up_btn_holo_light = 2130837677;
		public static final int np_numberpicker_up_disabled_focused_holo_dark = 2130837678;
		public static final int np_numberpicker_up_disabled_focused_holo_light = 2130837679;
		public static final int np_numberpicker_up_disabled_holo_dark = 2130837680;
		public static final int np_numberpicker_up_disabled_holo_light = 2130837681;
		public static final int np_numberpicker_up_focused_holo_dark = 2130837682;
		public static final int np_numberpicker_up_focused_holo_light = 2130837683;
		public static final int np_numberpicker_up_longpressed_holo_dark = 2130837684;
		public static final int np_numberpicker_up_longpressed_holo_light = 2130837685;
		public static final int np_numberpicker_up_normal_holo_dark = 2130837686;
		public static final int np_numberpicker_up_normal_holo_light = 2130837687;
		public static final int np_numberpicker_up_pressed_holo_dark = 2130837688;
		public static final int np_numberpicker_up_pressed_holo_light = 2130837689;
		public static final int day_picker_week_view_dayline_holo = 2130837635;
	}
	public static final class id {
		public static final int day_names = 2131034168;
		public static final int month_name = 2131034167;
		public static final int month = 2131034171;
		public static final int day = 2131034172;
		public static final int year = 2131034173;
		public static final int datePicker = 2131034169;
		public static final int pickers = 2131034170;
		public static final int calendar_view = 2131034174;
		public static final int timePicker = 2131034270;
		public static final int divider = 2131034272;
		public static final int hour = 2131034271;
		public static final int minute = 2131034273;
		public static final int amPm = 2131034274;
		public static final int np_increment = 2131034211;
		public static final int np_numberpicker_input = 2131034212;
		public static final int np_decrement = 2131034213;
	}
	public static final class integer {
		public static final int calendar_view_shown_week_count = 2131296257;
		public static final int np_config_longAnimTime = 2131296258;
	}
	public static final class layout {
		public static final int activity_samples = 2130903061;
		public static final int calendar_view = 2130903062;
		public static final int date_picker_dialog = 2130903063;
		public static final int date_picker_holo = 2130903064;
		public static final int number_picker = 2130903078;
		public static final int time_picker_dialog = 2130903112;
		public static final int time_picker_holo = 2130903113;
	}
	public static final class string {
		public static final int np_number_picker_increment_button = 2131361813;
		public static final int np_number_picker_decrement_button = 2131361814;
		public static final int np_number_picker_increment_scroll_mode = 2131361811;
		public static final int np_number_picker_increment_scroll_action = 2131361812;
		public static final int date_picker_increment_month_button = 2131361805;
		public static final int date_picker_decrement_month_button = 2131361806;
		public static final int date_picker_increment_day_button = 2131361807;
		public static final int date_picker_decrement_day_button = 2131361808;
		public static final int date_picker_increment_year_button = 2131361809;
		public static final int date_picker_decrement_year_button = 2131361810;
		public static final int date_picker_dialog_title = 2131361816;
		public static final int time_picker_increment_hour_button = 2131361821;
		public static final int time_picker_decrement_hour_button = 2131361822;
		public static final int time_picker_increment_minute_button = 2131361819;
		public static final int time_picker_decrement_minute_button = 2131361820;
		public static final int time_picker_increment_set_pm_button = 2131361823;
		public static final int time_picker_decrement_set_am_button = 2131361824;
		public static final int time_picker_separator = 2131361825;
		public static final int time_picker_dialog_title = 2131361815;
		public static final int date_time_set = 2131361817;
		public static final int cancel = 2131361818;
	}
	public static final class style {
		public static final int Theme_Dialog_Alert = 2131427444;
		public static final int SampleTheme = 2131427423;
		public static final int SampleTheme_Light = 2131427424;
		public static final int Widget_DatePicker = 2131427425;
		public static final int Widget_Holo_Light_DatePicker = 2131427427;
		public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131427420;
		public static final int Widget_Holo_DatePicker = 2131427426;
		public static final int Widget_Holo_CalendarView = 2131427418;
		public static final int Widget_Holo_Light_CalendarView = 2131427419;
		public static final int Widget_CalendarView = 2131427417;
		public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131427421;
		public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131427422;
		public static final int NPSampleTheme = 2131427428;
		public static final int NPSampleTheme_Light = 2131427429;
		public static final int NPWidget = 2131427430;
		public static final int NPWidget_EditText = 2131427439;
		public static final int NPWidget_Holo_EditText = 2131427438;
		public static final int NPWidget_Holo_EditText_NumberPickerInputText = 2131427437;
		public static final int NPWidget_Holo_ImageButton = 2131427442;
		public static final int NPWidget_Holo_ImageButton_NumberPickerDownButton = 2131427441;
		public static final int NPWidget_Holo_ImageButton_NumberPickerUpButton = 2131427440;
		public static final int NPWidget_Holo_Light_EditText_NumberPickerInputText = 2131427434;
		public static final int NPWidget_Holo_Light_ImageButton_NumberPickerDownButton = 2131427436;
		public static final int NPWidget_Holo_Light_ImageButton_NumberPickerUpButton = 2131427435;
		public static final int NPWidget_Holo_Light_NumberPicker = 2131427433;
		public static final int NPWidget_Holo_NumberPicker = 2131427432;
		public static final int NPWidget_ImageButton = 2131427443;
		public static final int NPWidget_NumberPicker = 2131427431;
		public static final int Widget = 2131427328;
	}
	public static final class styleable {
		/** Attributes that can be used with a CalendarView.

		   @see #CalendarView_android_dateTextAppearance .android_dateTextAppearance
		   @see #CalendarView_android_firstDayOfWeek .android_firstDayOfWeek
		   @see #CalendarView_android_focusedMonthDateColor .android_focusedMonthDateColor
		   @see #CalendarView_android_maxDate .android_maxDate
		   @see #CalendarView_android_minDate .android_minDate
		   @see #CalendarView_android_selectedDateVerticalBar .android_selectedDateVerticalBar
		   @see #CalendarView_android_selectedWeekBackgroundColor .android_selectedWeekBackgroundColor
		   @see #CalendarView_android_shownWeekCount .android_shownWeekCount
		   @see #CalendarView_android_showWeekNumber .android_showWeekNumber
		   @see #CalendarView_android_unfocusedMonthDateColor .android_unfocusedMonthDateColor
		   @see #CalendarView_android_weekDayTextAppearance .android_weekDayTextAppearance
		   @see #CalendarView_android_weekNumberColor .android_weekNumberColor
		   @see #CalendarView_android_weekSeparatorLineColor .android_weekSeparatorLineColor
		 */
		public static final int[] CalendarView = {
			0x0101033d, 0x0101033e, 0x0101033f, 0x01010340,
			0x01010341, 0x01010342, 0x01010343, 0x01010344,
			0x01010345, 0x01010346, 0x01010347, 0x01010348,
			0x01010349
		};
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#firstDayOfWeek android:firstDayOfWeek}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:firstDayOfWeek
		*/
		public static final int CalendarView_android_firstDayOfWeek = 0;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#showWeekNumber android:showWeekNumber}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:showWeekNumber
		*/
		public static final int CalendarView_android_showWeekNumber = 1;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#minDate android:minDate}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:minDate
		*/
		public static final int CalendarView_android_minDate = 2;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#maxDate android:maxDate}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:maxDate
		*/
		public static final int CalendarView_android_maxDate = 3;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#shownWeekCount android:shownWeekCount}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:shownWeekCount
		*/
		public static final int CalendarView_android_shownWeekCount = 4;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#selectedWeekBackgroundColor android:selectedWeekBackgroundColor}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:selectedWeekBackgroundColor
		*/
		public static final int CalendarView_android_selectedWeekBackgroundColor = 5;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#focusedMonthDateColor android:focusedMonthDateColor}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:focusedMonthDateColor
		*/
		public static final int CalendarView_android_focusedMonthDateColor = 6;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#unfocusedMonthDateColor android:unfocusedMonthDateColor}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:unfocusedMonthDateColor
		*/
		public static final int CalendarView_android_unfocusedMonthDateColor = 7;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#weekNumberColor android:weekNumberColor}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:weekNumberColor
		*/
		public static final int CalendarView_android_weekNumberColor = 8;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#weekSeparatorLineColor android:weekSeparatorLineColor}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:weekSeparatorLineColor
		*/
		public static final int CalendarView_android_weekSeparatorLineColor = 9;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#selectedDateVerticalBar android:selectedDateVerticalBar}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:selectedDateVerticalBar
		*/
		public static final int CalendarView_android_selectedDateVerticalBar = 10;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#weekDayTextAppearance android:weekDayTextAppearance}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:weekDayTextAppearance
		*/
		public static final int CalendarView_android_weekDayTextAppearance = 11;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#dateTextAppearance android:dateTextAppearance}
		  attribute's value can be found in the {@link #CalendarView} array.
		  @attr name android:dateTextAppearance
		*/
		public static final int CalendarView_android_dateTextAppearance = 12;
		/** Attributes that can be used with a DatePicker.

		   @see #DatePicker_android_calendarViewShown .android_calendarViewShown
		   @see #DatePicker_android_endYear .android_endYear
		   @see #DatePicker_android_layout .android_layout
		   @see #DatePicker_android_maxDate .android_maxDate
		   @see #DatePicker_android_minDate .android_minDate
		   @see #DatePicker_android_spinnersShown .android_spinnersShown
		   @see #DatePicker_android_startYear .android_startYear
		 */
		public static final int[] DatePicker = {
			0x010100f2, 0x0101017c, 0x0101017d, 0x0101033f,
			0x01010340, 0x0101034b, 0x0101034c
		};
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#calendarViewShown android:calendarViewShown}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:calendarViewShown
		*/
		public static final int DatePicker_android_calendarViewShown = 6;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#endYear android:endYear}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:endYear
		*/
		public static final int DatePicker_android_endYear = 2;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#startYear android:startYear}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:startYear
		*/
		public static final int DatePicker_android_startYear = 1;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#layout android:layout}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:layout
		*/
		public static final int DatePicker_android_layout = 0;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#maxDate android:maxDate}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:maxDate
		*/
		public static final int DatePicker_android_maxDate = 4;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#minDate android:minDate}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:minDate
		*/
		public static final int DatePicker_android_minDate = 3;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#spinnersShown android:spinnersShown}
		  attribute's value can be found in the {@link #DatePicker} array.
		  @attr name android:spinnersShown
		*/
		public static final int DatePicker_android_spinnersShown = 5;
		/** Attributes that can be used with a NumberPicker.

		   @see #NumberPicker_android_fadingEdgeLength .android_fadingEdgeLength
		   @see #NumberPicker_android_maxHeight .android_maxHeight
		   @see #NumberPicker_android_maxWidth .android_maxWidth
		   @see #NumberPicker_android_minHeight .android_minHeight
		   @see #NumberPicker_android_minWidth .android_minWidth
		   @see #NumberPicker_android_orientation .android_orientation
		   @see #NumberPicker_flingable .flingable
		   @see #NumberPicker_selectionDivider .selectionDivider
		   @see #NumberPicker_selectionDividerHeight .selectionDividerHeight
		   @see #NumberPicker_solidColor .solidColor
		 */
		public static final int[] NumberPicker = {
			0x010100c4, 0x010100e0, 0x0101011f, 0x01010120,
			0x0101013f, 0x01010140, 0x7f010068, 0x7f010069,
			0x7f01006a, 0x7f01006b
		};
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength android:fadingEdgeLength}
		  attribute's value can be found in the {@link #NumberPicker} array.
		  @attr name android:fadingEdgeLength
		*/
		public static final int NumberPicker_android_fadingEdgeLength = 1;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#maxHeight android:maxHeight}
		  attribute's value can be found in the {@link #NumberPicker} array.
		  @attr name android:maxHeight
		*/
		public static final int NumberPicker_android_maxHeight = 3;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#maxWidth android:maxWidth}
		  attribute's value can be found in the {@link #NumberPicker} array.
		  @attr name android:maxWidth
		*/
		public static final int NumberPicker_android_maxWidth = 2;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#minHeight android:minHeight}
		  attribute's value can be found in the {@link #NumberPicker} array.
		  @attr name android:minHeight
		*/
		public static final int NumberPicker_android_minHeight = 5;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#minWidth android:minWidth}
		  attribute's value can be found in the {@link #NumberPicker} array.
		  @attr name android:minWidth
		*/
		public static final int NumberPicker_android_minWidth = 4;
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#orientation android:orientation}
		  attribute's value can be found in the {@link #NumberPicker} array.
		  @attr name android:orientation
		*/
		public static final int NumberPicker_android_orientation = 0;
		/**
		  <p>This symbol is the offset where the {@link R.attr#flingable flingable}
		  attribute's value can be found in the {@link #NumberPicker} array.
		*/
		public static final int NumberPicker_flingable = 7;
		/**
		  <p>This symbol is the offset where the {@link R.attr#selectionDivider selectionDivider}
		  attribute's value can be found in the {@link #NumberPicker} array.
		*/
		public static final int NumberPicker_selectionDivider = 8;
		/**
		  <p>This symbol is the offset where the {@link R.attr#selectionDividerHeight selectionDividerHeight}
		  attribute's value can be found in the {@link #NumberPicker} array.
		*/
		public static final int NumberPicker_selectionDividerHeight = 9;
		/**
		  <p>This symbol is the offset where the {@link R.attr#solidColor solidColor}
		  attribute's value can be found in the {@link #NumberPicker} array.
		*/
		public static final int NumberPicker_solidColor = 6;
		/** Attributes that can be used with a TextAppearanceCompatStyleable.
		@see #TextAppearanceCompatStyleable_android_textSize .android_textSize

		 */
		public static final int[] TextAppearanceCompatStyleable = {
			0x01010095
		};
		/**
		  <p>This symbol is the offset where the {@link android.R.attr#textSize android:textSize}
		  attribute's value can be found in the {@link #TextAppearanceCompatStyleable} array.
		  @attr name android:textSize
		*/
		public static final int TextAppearanceCompatStyleable_android_textSize = 0;
	}
}
