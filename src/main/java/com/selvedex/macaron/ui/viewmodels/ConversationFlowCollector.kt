package com.selvedex.macaron.ui.viewmodels
